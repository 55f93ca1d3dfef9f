/*
 * Device list presenter that builds its own web service client and device repository from the app
 * singletons and hands the loaded notification to the main thread. Whatever thread onRefresh runs
 * on, notifyDevicesLoaded posts to a handler on the main looper, which then calls the parent's
 * method.
 */
package com.braverio.remotely.ha.device.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.braverio.remotely.commons.client.AppWebserviceClient;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.ha.client.HomeAutomationSingleton;

import java.util.ArrayList;

/**
 * Version of {@link DeviceListPresenter} that publishes device list loaded events on the main thread.
 */
public final class MainThreadDeviceListPresenter extends DeviceListPresenter {

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    MainThreadDeviceListPresenter(Context context) {
        this.context = context;
        this.webserviceClient = AppWebserviceClient.getInstance(context);
        this.deviceRepository = HomeAutomationSingleton.getInstance(context);
    }

    @Override
    public void notifyDevicesLoaded(final ArrayList<IDevice> devices) {
        // Posting also delays the listener call until after notifyDevicesLoaded returns, even when
        // it is called on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MainThreadDeviceListPresenter.super.notifyDevicesLoaded(devices);
            }
        });
    }
}
