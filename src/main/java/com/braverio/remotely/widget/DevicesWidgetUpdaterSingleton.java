/*
 * Lazily creates one DevicesWidgetUpdater bound to the application context. On the first call it
 * fills in the context, connectivity manager and account holder that updateWidget reads. Later
 * calls return the same instance and ignore their context argument.
 */
package com.braverio.remotely.widget;

import android.content.Context;
import android.net.ConnectivityManager;

import com.braverio.remotely.commons.account.SingletonAccountHolder;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DevicesWidgetUpdaterSingleton extends DevicesWidgetUpdater {

    private Context rootContext;

    private DevicesWidgetUpdaterSingleton(Context context) {
        this.rootContext = context;
    }

    private static DevicesWidgetUpdaterSingleton instance;

    public static DevicesWidgetUpdaterSingleton getInstance(Context context) {
        if (instance == null) {
            // The current view-change notifier is set to null while the instance is wired, and
            // restored at the end.
            OnViewChangedNotifier oldInstance = OnViewChangedNotifier.replaceNotifier(null);

            // The application context is kept, not the caller's, because the instance lives for
            // the whole process.
            DevicesWidgetUpdaterSingleton instance = new DevicesWidgetUpdaterSingleton(context.getApplicationContext());
            DevicesWidgetUpdaterSingleton.instance = instance;

            instance.connectivityManager = (ConnectivityManager) instance.rootContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            instance.context = instance.rootContext;
            instance.accountHolder = SingletonAccountHolder.getInstance(instance.rootContext);
            OnViewChangedNotifier.replaceNotifier(oldInstance);
        }

        return instance;
    }
}
