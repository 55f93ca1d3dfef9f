/*
 * Holds a device's ids and name, which Gson fills from the JSON keys deviceId, unitDeviceId and
 * deviceName.
 */
package com.braverio.remotely.ha.client;

import com.google.gson.annotations.SerializedName;

/**
 * Device identifiers and name
 */
public final class DeviceInfo {
	
	/**
	 * Boxed, so it stays null when the key is missing.
	 */
	@SerializedName("deviceId")
	Integer deviceId;
	
	@SerializedName("unitDeviceId")
	Integer unitDeviceId;
	
	@SerializedName("deviceName")
	String deviceName;
}
