/*
 * Lazily creates one process-wide GsonHolder and binds it to the application context rather than
 * the caller's context.
 */
package com.braverio.remotely.commons.client.gson;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DefaultGsonHolder extends GsonHolder
{
    private Context context;
    private static DefaultGsonHolder instance;

    private DefaultGsonHolder(Context context)
    {
        this.context = context;
    }

    public static DefaultGsonHolder getInstance(Context context)
    {
        if (instance == null)
        {
            // The instance is built with no view-change notifier installed, and the previous
            // notifier is restored right after.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new DefaultGsonHolder(context.getApplicationContext());
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }
}
