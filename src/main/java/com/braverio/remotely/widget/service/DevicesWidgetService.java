package com.braverio.remotely.widget.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.braverio.remotely.R;
import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.client.AppWebserviceClient;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.ISwitchableDevice;
import com.braverio.remotely.commons.ui.StreamUtils;
import com.braverio.remotely.ha.client.HomeAutomationSingleton;
import com.braverio.remotely.ha.device.common.DeviceFactory;
import com.braverio.remotely.widget.DeviceStore;
import com.braverio.remotely.widget.DevicesWidgetProvider_;

import java.util.ArrayList;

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
                StreamUtils.closeQuietly(deviceObserver);
                Subscription devicesLoaded = new Subscription();
                deviceObserver = devicesLoaded;
                HomeAutomationSingleton.getInstance(this).loadDevices(devicesLoaded, true, true, null);
                break;
            case "switchDevice":
                // Toggled like a tap on the device grid, then the list is loaded again.
                final HomeAutomationSingleton client = HomeAutomationSingleton.getInstance(this);
                IDevice device = client.getDevice(intent.getIntExtra("cdasd", 0));
                if (device instanceof ISwitchableDevice) {
                    ((ISwitchableDevice) device).toggle();
                    ISwitchableDevice update = (ISwitchableDevice) DeviceFactory.createDevice(device.getType());
                    update.setId(device.getId());
                    update.setStatus(device.getStatus());
                    StreamUtils.closeQuietly(switchObserver);
                    final Subscription switched = new Subscription();
                    switchObserver = switched;
                    client.updateDevice(update, new ResponseCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            // Past the cached reply, so the rows show the server's states.
                            AppWebserviceClient.getInstance(DevicesWidgetService.this).executeCommand(WebserviceMethod.GetAllDevices);
                            client.loadDevices(switched, true, true, null);
                        }

                        @Override
                        public void onError(ICallbackErrorResponse error) {
                        }
                    }, null);
                }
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

    /**
     * Until closed: a loaded device list replaces the devices provider's rows and refreshes the
     * widget list.
     */
    private final class Subscription implements ResponseCallback<ArrayList<IDevice>>, WidgetSubscription {
        private boolean closed;

        @Override
        public void onSuccess(ArrayList<IDevice> devices) {
            if (closed) {
                return;
            }
            ContentProviderClient provider = getContentResolver().acquireContentProviderClient(DeviceStore.devicesUri);
            try {
                provider.delete(DeviceStore.DeviceContract.CONTENT_URI, null, null);
                for (IDevice device : devices) {
                    DeviceStore.insertDevice(provider, device);
                }
            } catch (RemoteException e) {
                // the rows written so far stay
            } finally {
                provider.release();
            }
            AppWidgetManager manager = AppWidgetManager.getInstance(DevicesWidgetService.this);
            manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(
                    new ComponentName(DevicesWidgetService.this, DevicesWidgetProvider_.class)), R.id.dwl_device_list_id);
        }

        @Override
        public void onError(ICallbackErrorResponse error) {
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}
