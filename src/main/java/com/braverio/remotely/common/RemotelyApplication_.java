/*
 * Wires the app-wide singletons before the base onCreate runs: the account holder, the JSON holder
 * and factory, the server config and the account gateway. The gateway is registered as the
 * holder's session, and the base URL is taken from a system property or its default.
 */
package com.braverio.remotely.common;

import com.braverio.remotely.auth.ContextAccountGateway;
import com.braverio.remotely.commons.account.SingletonAccountHolder;
import com.braverio.remotely.commons.client.DefaultServerConfig;
import com.braverio.remotely.commons.client.gson.DefaultGsonHolder;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RemotelyApplication_ extends RemotelyApplication
{

    private static RemotelyApplication instance;

    @Override
    public final void onCreate() {
        instance = this;
        accountStore = SingletonAccountHolder.getInstance(this);
        gsonHolder = DefaultGsonHolder.getInstance(this);
        if (ContextGsonFactory.instance == null) {
            // The current view-change notifier is detached while the factory is built and restored
            // afterwards; the factory is created only once per process.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            ContextGsonFactory.instance = new ContextGsonFactory(getApplicationContext());
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        gsonSupplier = ContextGsonFactory.instance;
        serverConfig = DefaultServerConfig.getInstance(this);
        accountGateway = new ContextAccountGateway(this);
        accountStore.setSession(accountGateway);
        serverConfig.baseUrl = System.getProperty("remotely.baseUrl", "https://insights.service.example/gpm/ws/");
        // Needs gsonSupplier, which is assigned above.
        gsonHolder.gsonSupplier = gsonSupplier;
        super.onCreate();
    }

}
