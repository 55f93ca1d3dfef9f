package com.braverio.remotely.commons.ha.device.common;

/**
 * A device that adds no members of its own to IDevice.
 */
public interface IDefaultDevice<T extends IDeviceStatus> extends IDevice<T> {
}
