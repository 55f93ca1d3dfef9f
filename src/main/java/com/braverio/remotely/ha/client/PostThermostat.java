/*
 * Builds the body of a thermostat update from a device: fromDevice copies its fan mode, mode,
 * cooling and heating setpoints and id into fields that Gson writes under their JSON keys.
 */
package com.braverio.remotely.ha.client;

import com.google.gson.annotations.SerializedName;
import com.braverio.remotely.commons.ha.device.common.IThermostatDevice;
import com.braverio.remotely.ha.device.thermostat.ThermostatFanMode;
import com.braverio.remotely.ha.device.thermostat.ThermostatMode;

import java.io.Serializable;

/**
 * Thermostat settings to send for an update
 */
public class PostThermostat implements Serializable  {
	
	@SerializedName("unitDeviceId")
	private int mUnitDeviceId;
	
	@SerializedName("fanMode")
	private ThermostatFanMode mFanMode;
	
	@SerializedName("mode")
	private ThermostatMode mMode;
	
	/**
	 * Boxed, so a device that reports no setpoint leaves this null.
	 */
	@SerializedName("targetCool")
	private Integer mTargetCool;
  
	@SerializedName("targetHeat")
	private Integer mTargetHeat;
	
	public static PostThermostat fromDevice(IThermostatDevice device) {
		PostThermostat postThermostat = new PostThermostat();
		
		// The casts need the device's fan mode and setting to be these concrete enums; any other
		// type throws ClassCastException.
		postThermostat.mFanMode = (ThermostatFanMode) device.getFanMode();
		postThermostat.mMode = (ThermostatMode) device.getSetting();
		postThermostat.mTargetCool = device.getCoolingSetpoint();
		postThermostat.mTargetHeat = device.getHeatingSetpoint();
		// The device's own id is what is sent as unitDeviceId.
		postThermostat.mUnitDeviceId = device.getId();
		
		return postThermostat;
  }
}
