package com.braverio.remotely.commons.ha.device.common;

public interface IThermostatSetting extends IOperatingState
{
	IThermostatSetting getNext();

	public boolean isReadOnly();

	public int getSelectorColor();
	/**
	 * The mode indicator drawable shown on the device widget.
	 */
	public int getIndicatorDrawable();
}
