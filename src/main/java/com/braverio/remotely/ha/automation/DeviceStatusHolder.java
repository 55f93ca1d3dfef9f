package com.braverio.remotely.ha.automation;

import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;

/**
 * Exposes a device status of type T, together with its active flag and an int id.
 */
public interface DeviceStatusHolder<T extends IDeviceStatus> {
    boolean isActive();

    int getId();

    T getTriggerStatus();
}
