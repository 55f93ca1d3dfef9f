package com.braverio.remotely.commons.ha.device.common;

public interface IThermostatSetting extends IOperatingState
{
	IThermostatSetting getNext();

	public boolean isEditable();

	public int getMinValue();
	/**
	 * Bounds for this setting, separate from the min and max on IDeviceType.
	 */
	public int getMaxValue();
}
