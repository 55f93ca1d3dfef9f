package com.braverio.remotely.commons.ha.device.common;

/**
 * Status type is fixed to IThermostatStatus.
 */
public interface IThermostatDevice extends IDevice<IThermostatStatus>
{
	/**
	 * Values setup and tracking.
	 */
	void refresh();
	void powerOff();

	/**
	 * Reflecting on current thermostat state.
	 */
	IThermostatSetting getSetting();
	IOperatingState getOperatingState();
	IThermostatFanMode getFanMode();

	// These getters may return null.
	Integer getHeatingSetpoint();
	Integer getCoolingSetpoint();
	Integer getMinSetpoint();
	Integer getMaxSetpoint();

	/**
	 * Humidity is a primitive int, unlike the Integer getters around it, and cannot be null.
	 */
	int getHumidity();
	Integer getTargetTemperature();
	Integer getCurrentTemperature();// current temperature, as opposed to target temperature

	/**
	 * Transitions to a new mode from the current internal state.
	 */
	void setFanMode(IThermostatFanMode fanMode);
	void setMode(IThermostatSetting mode);

	/**
	 * Sets a new thermostat temperature target.
	 *
	 * @param temperature the new target temperature.
	 */
	void setTargetTemperature(Integer temperature);
	/**
	 * Boxed Integer, like the setpoint getters.
	 */
	void setCoolingSetpoint(Integer setpoint);
}
