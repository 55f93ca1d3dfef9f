package com.braverio.remotely.ha.device.defaultdevice;

import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.IDeviceConnection;

/**
 * DefaultDevice returns a new, inactive connection on every call.
 */
public interface DeviceConnectionProvider<T extends IDeviceStatus> {
    /**
     * Builds a connection for this device.
     *
     * @return connection
     */
    public IDeviceConnection<T> createConnection();
}
