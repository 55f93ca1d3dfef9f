/*
 * Holds one process-wide ResidentManager and wires its collaborators by hand from the application
 * context, taking each from its own singleton or factory. The first getInstance call builds and
 * wires the instance and restores the community features cached in the account preferences. Later
 * calls ignore their argument and return the same object.
 */
package com.braverio.remotely.resident;

import android.content.Context;
import android.content.SharedPreferences;

import com.braverio.remotely.common.CommunityFeatures;
import com.braverio.remotely.common.ContextHolder;
import com.braverio.remotely.common.ContextHolderImpl;
import com.braverio.remotely.common.SharedPrefs;
import com.braverio.remotely.commons.ContextSha1Hashing;
import com.braverio.remotely.commons.account.SingletonAccountHolder;
import com.braverio.remotely.commons.client.AppWebserviceClient;
import com.braverio.remotely.ha.client.HomeAutomationSingleton;
import com.braverio.remotely.notification.ContextNotificationRepository;
import com.braverio.remotely.startup.ContextStartupChecker;
import com.braverio.remotely.workorder.AppWorkOrderRepository;

import java.util.HashSet;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResidentManagerSingleton extends ResidentManager {

    /**
     * Created lazily by the first getInstance call and never reset, so signOut clears state on
     * this same object.
     */
    private static ResidentManagerSingleton instance;
    private Context context;

    private ResidentManagerSingleton(Context context) {
        this.context = context;
    }

    public static ResidentManagerSingleton getInstance(Context context) {
        if (instance == null) {
            // The current OnViewChangedNotifier is replaced with null while the collaborators are
            // built, and the previous one is put back at the end. This keeps anything created here
            // from attaching to whichever notifier the caller had active.
            OnViewChangedNotifier oldHelperForClassLoad = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is kept, so the long-lived instance does not hold on to
            // the Activity or other context it was first called with.
            ResidentManagerSingleton tempInst = new ResidentManagerSingleton(context.getApplicationContext());
            instance = tempInst;
            tempInst.webserviceClient = AppWebserviceClient.getInstance(instance.context);
            tempInst.contextHolder = ContextHolderImpl.create(tempInst.context);
            tempInst.accountHolder = SingletonAccountHolder.getInstance(tempInst.context);
            tempInst.startupManager = ContextStartupChecker.create(tempInst.context);
            tempInst.webserviceExecutor = AppWebserviceClient.getInstance(tempInst.context);
            tempInst.workOrderManager = AppWorkOrderRepository.getInstance(tempInst.context);
            tempInst.notificationManager = ContextNotificationRepository.getInstance(tempInst.context);
            tempInst.haClient = HomeAutomationSingleton.getInstance(tempInst.context);
            tempInst.passwordEncoder = ContextSha1Hashing.create(tempInst.context);
            {
                // Restore the cached community features from the account preferences
                ContextHolder holder = tempInst.contextHolder;
                // Rebuilds the set written by fetchCommunityFeatures by adding every constant
                // whose stored flag is true. A missing key reads as false.
                HashSet<CommunityFeatures> features = new HashSet<>(CommunityFeatures.values().length);
                SharedPreferences pref = holder.context.getSharedPreferences(SharedPrefs.ACCOUNT_PREFS.key, Context.MODE_PRIVATE);
                if (pref != null) {
                    for (CommunityFeatures feature : CommunityFeatures.values()) {
                        if (pref.getBoolean(SharedPrefs.keyFor(feature), false)) {
                            features.add(feature);
                        }
                    }
                }
                // An empty result is stored as null, which means not loaded, so
                // fetchCommunityFeatures will ask the server. On a fresh install no keys exist, so
                // the set stays empty and becomes null. If one stored flag is true, the set of one
                // is served from the cache without a request.
                tempInst.communityFeatures = features.size() == 0 ? null : features;
            }
            OnViewChangedNotifier.replaceNotifier(oldHelperForClassLoad);
        }
        return instance;
    }
}
