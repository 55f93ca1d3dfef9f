package com.braverio.remotely.commons.ha.device.common;

/**
 * Status type is fixed to IThermostatStatus.
 */
public interface IThermostatDevice extends IDevice<IThermostatStatus>
{
	/**
	 * Values setup and tracking.
	 */
	void nextMode();
	void nextFanMode();

	/**
	 * Reflecting on current thermostat state.
	 */
	IThermostatSetting getSetting();
	IOperatingState getOperatingState();
	IThermostatFanMode getFanMode();

	// These getters may return null.
	Integer getCoolingSetpoint();
	Integer getHeatingSetpoint();
	Integer getMinSetpoint();
	Integer getMaxSetpoint();

	/**
	 * The temperature reading is a primitive int, unlike the Integer getters around it, and cannot be null.
	 */
	int getTemperature();
	Integer getMinCoolingSetpoint();
	Integer getMaxCoolingSetpoint();

	/**
	 * Transitions to a new mode from the current internal state.
	 */
	void setFanMode(IThermostatFanMode fanMode);
	void setMode(IThermostatSetting mode);

	/**
	 * Sets the cooling setpoint.
	 *
	 * @param temperature the new cooling setpoint.
	 */
	void setCoolingSetpoint(Integer temperature);
	/**
	 * Boxed Integer, like the setpoint getters.
	 */
	void setHeatingSetpoint(Integer setpoint);
}
