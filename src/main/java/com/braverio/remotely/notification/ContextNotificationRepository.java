package com.braverio.remotely.notification;

import android.content.Context;

import com.braverio.remotely.commons.client.AppWebserviceClient;

public final class ContextNotificationRepository extends NotificationRepositoryImpl {

    private static ContextNotificationRepository instance;
    private Context context;

    /**
     * Instances come only from getInstance, which binds the webservice client for the given context.
     */
    private ContextNotificationRepository(Context c) {
        context = c;
        webservice = AppWebserviceClient.getInstance(context);
    }

    /**
     * One shared repository, so the list the drawer fetched is the one a screen marks read and the
     * sign-out clean-up closes.
     */
    public static ContextNotificationRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ContextNotificationRepository(context.getApplicationContext());
        }
        return instance;
    }
}
