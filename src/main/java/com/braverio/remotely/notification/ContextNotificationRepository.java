package com.braverio.remotely.notification;

import android.content.Context;

import com.braverio.remotely.commons.client.AppWebserviceClient;

public final class ContextNotificationRepository extends NotificationRepositoryImpl {

    private Context context;

    /**
     * Instances come only from create, which binds the webservice client for the given context.
     */
    private ContextNotificationRepository(Context c) {
        context = c;
        webservice = AppWebserviceClient.getInstance(context);
    }

    public static ContextNotificationRepository create(Context context) {
        return new ContextNotificationRepository(context);
    }
}
