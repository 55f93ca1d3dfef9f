/*
 * A fan mode status whose getNext gives the mode that follows it.
 */
package com.braverio.remotely.commons.ha.device.common;

public interface IThermostatFanMode extends IDeviceStatus
{
	IThermostatFanMode getNext();
}
