/*
 * Keeps a single HandlerRefresher for the process, created lazily with the application context.
 * Later calls ignore their context argument and return the first instance.
 */
package com.braverio.remotely.commons.client.refresher;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandlerRefresherSingleton extends HandlerRefresher
{
    private Context context;

    private static HandlerRefresherSingleton instance;

    private HandlerRefresherSingleton(Context context)
    {
        this.context = context;
    }

    public static HandlerRefresherSingleton getInstance(Context context)
    {
        if (instance == null)
        {
            // Construction runs with the view-change notifier cleared, and the previous notifier
            // is put back afterward.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new HandlerRefresherSingleton(context.getApplicationContext());
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }
}
