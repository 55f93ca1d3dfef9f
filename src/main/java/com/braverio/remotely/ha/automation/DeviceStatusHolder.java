package com.braverio.remotely.ha.automation;

import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;

/**
 * Exposes a device status of type T, together with availability and an int status.
 */
public interface DeviceStatusHolder<T extends IDeviceStatus> {
    boolean isAvailable();

    int getStatus();

    T getDeviceStatus();
}
