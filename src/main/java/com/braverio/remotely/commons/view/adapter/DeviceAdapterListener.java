/*
 * Callbacks a device row raises when it is picked, or when details or automation are requested.
 */
package com.braverio.remotely.commons.view.adapter;

import com.braverio.remotely.commons.ha.device.common.IDevice;

public interface DeviceAdapterListener
{
	void onDeviceSelected(IDevice device);
	void onDeviceDetailsRequested(IDevice device);
	void onDeviceAutomateRequested(IDevice device);
}
