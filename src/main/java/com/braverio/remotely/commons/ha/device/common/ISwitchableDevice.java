/*
 * A device that can be flipped with toggle and that reports its on-state.
 */
package com.braverio.remotely.commons.ha.device.common;

public interface ISwitchableDevice<T extends IDeviceStatus> extends IDevice<T>
{
	void toggle();

	@Override
	boolean isOn();
}
