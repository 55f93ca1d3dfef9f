/*
 * Declares the device operations of the home automation client. Synchronous reads of cached lists
 * (getDevices, getKeyCodes) sit beside asynchronous loads, updates, deletes and sends that report
 * only through ResponseCallback. Key codes belong to a KeyCodeDevice and are handled per device or
 * per code. setDevices and invalidateKeyCodes change what the implementation holds without a
 * callback, so their effect shows in later reads.
 */
package com.braverio.remotely.ha.client;

import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IThermostatDevice;
import com.braverio.remotely.ha.device.common.IKeyCode;
import com.braverio.remotely.ha.device.common.KeyCodeDevice;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * Closeable, so owners must call close() when done. Every asynchronous result arrives through a
 * ResponseCallback rather than a return value.
 */
public interface HomeAutomationDeviceApi extends Closeable {

    /**
     * Marked deprecated, so new code should not fetch single devices by id through this method.
     */
    @Deprecated
    IDevice getDevice(Integer deviceId);

    ArrayList<IDevice> getDevices();

    void loadDevices(ResponseCallback<ArrayList<IDevice>> responseCallback, boolean forceLoad, boolean loadStatuses, Object tag);

    void updateDevice(IDevice device, ResponseCallback<Void> responseCallback, Object tag);

    /**
     * Besides the callback, takes a Runnable tied to the thermostat's state change; when it runs
     * is left to the implementation.
     */
    void updateThermostat(IThermostatDevice device, Runnable stateChangedRunnable, ResponseCallback<Void> responseCallback);

    void updateKeyCode(IKeyCode keyCode, ResponseCallback<Void> responseCallback);

    void invalidateKeyCodes(KeyCodeDevice keyCodeDevice);

    void loadKeyCodes(KeyCodeDevice device, ResponseCallback<ArrayList<IKeyCode>> responseCallback);

    void setDevices(ArrayList<IDevice> devices);

    /**
     * Returns a list directly, unlike loadKeyCodes, which reports through its callback.
     */
    ArrayList<IKeyCode> getKeyCodes(KeyCodeDevice keyCodeDevice);

    void deleteKeyCode(IKeyCode iKeyCode, ResponseCallback<Void> responseCallback);

    void sendKeyCode(IKeyCode iKeyCode, ResponseCallback<Void> responseCallback);
}
