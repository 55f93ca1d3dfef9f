/*
 * Keeps the signed-in resident's session state and calls the web service for login, loading and
 * saving the profile, loading community features, device registration and sign-out. Two in-memory
 * caches, resident and communityFeatures, are filled by the fetch methods on success and served on
 * later calls without a request; null in either means not loaded. Community features are also
 * written to the account SharedPreferences, so ResidentManagerSingleton can restore them at start.
 * signOut clears both caches and closes the collaborators, so a later fetch goes back to the
 * server. The collaborators are package-visible fields that are set from outside, and all of them
 * must be set before any method runs.
 */
package com.braverio.remotely.resident;

import android.content.Context;
import android.content.SharedPreferences;

import com.braverio.remotely.common.CommunityFeatures;
import com.braverio.remotely.common.ContextHolder;
import com.braverio.remotely.common.SharedPrefs;
import com.braverio.remotely.common.TextFormatUtils;
import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.Sha1Hashing;
import com.braverio.remotely.commons.account.AccountHolder;
import com.braverio.remotely.commons.account.ApiClient;
import com.braverio.remotely.commons.client.IWebserviceCall;
import com.braverio.remotely.commons.client.WebserviceAsyncClient;
import com.braverio.remotely.commons.client.WebserviceSyncClient;
import com.braverio.remotely.commons.client.responsecallback.CallbackWrapper;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ui.StreamUtils;
import com.braverio.remotely.ha.client.HomeAutomationDeviceApi;
import com.braverio.remotely.notification.NotificationRepository;
import com.braverio.remotely.startup.StartupChecker;
import com.braverio.remotely.workorder.WorkOrderRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.androidannotations.annotations.EBean;

@EBean
public class ResidentManager implements ApiClient<ResidentInfo>, ResidentService {

    private static final String TAG = ResidentManager.class.getSimpleName();
    Sha1Hashing passwordEncoder;
    WebserviceAsyncClient webserviceClient;
    ContextHolder contextHolder;
    AccountHolder accountHolder;
    StartupChecker startupManager;
    WebserviceSyncClient webserviceExecutor;
    WorkOrderRepository workOrderManager;
    NotificationRepository notificationManager;
    HomeAutomationDeviceApi haClient;
    /**
     * Null means the features were never loaded, while an empty set means they were loaded and
     * none were found. In both cases hasFeature returns false.
     */
    HashSet<CommunityFeatures> communityFeatures = null;
    /**
     * Cached profile, set only by a successful fetchResident or saveResident and cleared by
     * signOut.
     */
    private Resident resident;

    @Override
    public final void login(String password, String username, ResponseCallback<ResidentInfo> callback) {
        // Only the salted hash of the password is attached to the call, and the username goes in
        // as a header. The result arrives asynchronously through callback.
        String encryptedPassword = Sha1Hashing.hashWithSalt(password);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("username", username);
        IWebserviceCall call = WebserviceMethod.Login.newCall(headers, null);
        call.setEncryptedPassword(encryptedPassword);
        webserviceClient.sendCall(call, callback);
    }

    /**
     * @return encrypted password
     */
    @Override
    public final String loginForToken(String username, String password) {
        String encryptedPassword = Sha1Hashing.hashWithSalt(password);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("username", username);
        IWebserviceCall call = WebserviceMethod.Login.newCall(headers, null);
        call.setEncryptedPassword(encryptedPassword);
        // The call runs through the synchronous executor and its result is discarded. The method
        // returns the hash computed above, not anything from the response.
        webserviceExecutor.callSync(call);
        return encryptedPassword;
    }

    @Override
    public final void signOut() {
        // The caches are dropped first, so a call made after sign-out refetches instead of seeing
        // the previous resident's data.
        resident = null;
        communityFeatures = null;
        StreamUtils.closeQuietly(notificationManager);
        StreamUtils.closeQuietly(workOrderManager);
        accountHolder.getSession().logout();
        StreamUtils.closeQuietly(webserviceClient);
        StreamUtils.closeQuietly(haClient);
    }

    @Override
    public final Resident getResident() {
        return resident;
    }

    @Override
    public final void fetchResident(ResponseCallback<Resident> callback) {
        // A cached resident is delivered at once on the caller's thread, with no request and no
        // error path.
        if (resident != null) {
            callback.onSuccess(resident);
        } else {
            IWebserviceCall call = WebserviceMethod.Resident.newCall(null, null);
            webserviceClient.sendCall(call, new CallbackWrapper<Resident>(callback) {
                @Override
                public void onSuccess(Resident response) {
                    // The resident is stored before super.onSuccess, so getResident() already
                    // returns the new value when the caller is notified. On failure the cache
                    // stays null and the next call retries.
                    ResidentManager.this.resident = response;
                    super.onSuccess(response);
                }
            });
        }
    }

    @Override
    public final void fetchCommunityFeatures(ResponseCallback<HashSet<CommunityFeatures>> callback) {
        // Once loaded, or restored by ResidentManagerSingleton, the cached set is returned without
        // a request. An empty but non-null set also counts as loaded.
        if (communityFeatures != null) {
            callback.onSuccess(communityFeatures);
        } else {
            IWebserviceCall call = WebserviceMethod.CommunityFeatures.newCall(null, null);
            webserviceClient.sendCall(call, new ResponseCallback<HashMap<String, CommunityFeatures>>() {
                @Override
                public void onSuccess(HashMap<String, CommunityFeatures> response) {
                    // The server returns a map, and only its values are kept. Keys are ignored and
                    // duplicate values collapse into one set entry.
                    ResidentManager.this.communityFeatures = new HashSet<>(response.values());
                    SharedPreferences prefs = contextHolder.context.getSharedPreferences(SharedPrefs.ACCOUNT_PREFS.key, Context.MODE_PRIVATE);
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        // Every enum constant gets a stored boolean, not only the ones returned,
                        // so a feature the server no longer lists is overwritten with false. For
                        // example, if the response holds one feature, that key becomes true and
                        // all the others become false.
                        for (CommunityFeatures feature : CommunityFeatures.values()) {
                            editor.putBoolean(SharedPrefs.keyFor(feature), communityFeatures != null && communityFeatures.contains(feature));
                        }
                        // commit writes synchronously before the callback fires, so the stored
                        // flags already match the cache when the caller continues.
                        editor.commit();
                    }
                    callback.onSuccess(communityFeatures);
                }

                @Override
                public void onError(ICallbackErrorResponse error) {
                    // Errors are forwarded unchanged and leave communityFeatures as it was.
                    callback.onError(error);
                }
            });
        }
    }

    @Override
    public final boolean hasFeature(CommunityFeatures featureName) {
        // Reads only the cache and never triggers a fetch, so it returns false until the features
        // are fetched or restored at start.
        return communityFeatures != null && communityFeatures.contains(featureName);
    }

    @Override
    public final void saveResident(final Resident resident, ResponseCallback<Void> callback) {
        // The form is built from the resident argument, not from the cached resident.
        // mResidentInfo and mNotificationPreferences must both be non-null, or this throws before
        // any request is made.
        String[] phoneKeys = new String[]{"phone", "phone2", "phone3"};
        ResidentInfo residentInfo = resident.mResidentInfo;
        HashMap<String, String> data = new HashMap<>();
        data.put("firstName", residentInfo.firstName);
        data.put("lastName", residentInfo.lastName);
        ArrayList<String> phones = residentInfo.getPhoneNumbers();
        for (int i = 0; i < phoneKeys.length; i++) {
            // Phones are assigned by position in the null-stripped list, so a number can move to
            // an earlier key. With phone=null, phone2="555" and phone3=null, "phone" gets "555",
            // and "phone2" and "phone3" get nullIfBlank(null). Indexes past the end of the list
            // pass null.
            data.put(phoneKeys[i], TextFormatUtils.nullIfBlank(i < phones.size() ? phones.get(i) : null));
        }
        // With no birthday the key is left out entirely rather than sent empty. Otherwise Joda
        // formats it as month/day/four-digit year.
        if (residentInfo.birthday != null) {
            data.put("birthday", residentInfo.birthday.toString("MM/dd/yyyy"));
        }

        data.put("gender", residentInfo.gender);
        // The counts are always sent, as "0" when unset, because the int fields cannot be null.
        data.put("children", String.valueOf(residentInfo.children));
        data.put("pets", String.valueOf(residentInfo.pets));
        // The notification flags go out as "true" or "false" strings under dotted keys.
        data.put("preferences.notifyBySms", String.valueOf(resident.mNotificationPreferences.notifyBySms));
        data.put("preferences.notifyByVoice", String.valueOf(resident.mNotificationPreferences.notifyByVoice));
        data.put("preferences.notifyByEmail", String.valueOf(resident.mNotificationPreferences.notifyByEmail));

        IWebserviceCall call = WebserviceMethod.ResidentUpdate.newCall(data, null);
        call.enableLegacyUrlEncoded();
        webserviceClient.sendCall(call, new CallbackWrapper<Void>(callback) {
            @Override
            public void onSuccess(Void response) {
                // The cache takes the same object that was passed in, not a copy, and only after
                // success; a failed save keeps the previous cached resident. Later edits to that
                // object by the caller therefore change the cache as well.
                ResidentManager.this.resident = resident;
                super.onSuccess(response);
            }
        });
    }

    @Override
    public final void registerDevice(String registrationId, ResponseCallback<Void> callback) {
        DeviceRegistration registration = new DeviceRegistration();
        // The body is the DeviceRegistration object itself, with os always set to the fixed value
        // "1".
        registration.osName = "1";
        registration.registrationId = registrationId;
        IWebserviceCall call = WebserviceMethod.StoreDeviceRegistration.newCall(null , null);
        call.setUpdateEntity(registration);
        webserviceClient.sendCall(call, callback);
    }

    @Override
    public final void preloadData(ResponseCallback<Void> callback) {
        // Startup loading is delegated entirely to startupManager, which receives the caller's
        // callback.
        startupManager.start(callback);
    }
}
