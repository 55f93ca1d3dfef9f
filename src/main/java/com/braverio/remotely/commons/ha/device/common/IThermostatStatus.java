package com.braverio.remotely.commons.ha.device.common;

/**
 * Device status of a thermostat.
 */
public interface IThermostatStatus extends IDeviceStatus
{
	/*
	 * @param current the current temperature.
	 */
	void setTemperature(Integer current);

}
