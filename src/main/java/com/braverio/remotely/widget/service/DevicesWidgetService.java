package com.braverio.remotely.widget.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.braverio.remotely.commons.ui.StreamUtils;

/**
 * Widget service that allows no binding and closes both subscriptions when it is destroyed.
 */
public class DevicesWidgetService extends Service {
    private static final String logTag = DevicesWidgetService.class.getSimpleName();

    WidgetSubscription deviceObserver;
    WidgetSubscription switchObserver;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts the service, so no action is read in
        // that case.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        new StringBuilder("onStartCommand() ").append(intent);

        // getAction() must be non-null here, because a switch on a null String throws.
        switch (intent.getAction()) {
            case "startObserving":
                break;
            case "switchDevice":
                break;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        StreamUtils.closeQuietly(deviceObserver);
        StreamUtils.closeQuietly(switchObserver);
    }
}
