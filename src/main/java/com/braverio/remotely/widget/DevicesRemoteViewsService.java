/*
 * Each bind creates a new DevicesRemoteViewsFactory, passing the application context and the
 * intent that bound the service.
 */
package com.braverio.remotely.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Hands the widget's device list its rows through DevicesRemoteViewsFactory.
 */
public final class DevicesRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DevicesRemoteViewsFactory(getApplicationContext(), intent);
    }
}
