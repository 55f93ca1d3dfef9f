/*
 * Connection to one device with status type T. resolveDevice looks the device up in a unit-device
 * map and reports whether it was found.
 */
package com.braverio.remotely.ha.automation;

import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;

import java.util.Map;
import java.util.UUID;

public interface IDeviceConnection<T extends IDeviceStatus> extends IAutomationConnection, SerializableValueHolder<UUID> {

    void setStatus(T status);

    T getTriggerStatus();

    boolean resolveDevice(Map<Integer, IDevice> unitDevices);

    IDevice<T> getDevice();
}
