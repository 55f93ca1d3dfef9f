/*
 * Keeps one server configuration for the app, made on first use from the application context.
 * AppWebserviceClient reads its inherited baseUrl for every URL.
 */
package com.braverio.remotely.commons.client;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DefaultServerConfig extends ServerConfig
{
    private Context context;
    private static DefaultServerConfig instance;

    private DefaultServerConfig(Context context)
    {
        this.context = context;
    }

    public static DefaultServerConfig getInstance(Context context)
    {
        if (instance == null)
        {
            // Detaches the AndroidAnnotations view-change notifier while the instance is built,
            // then puts the previous one back.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new DefaultServerConfig(context.getApplicationContext());
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }
}
