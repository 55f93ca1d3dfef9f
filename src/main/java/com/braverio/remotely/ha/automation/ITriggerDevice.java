/*
 * Device that combines IDevice and DeviceConnectionProvider for the same status type T.
 */
package com.braverio.remotely.ha.automation;

import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.device.defaultdevice.DeviceConnectionProvider;

public interface ITriggerDevice<T extends IDeviceStatus> extends IDevice<T>, DeviceConnectionProvider<T> {
}
