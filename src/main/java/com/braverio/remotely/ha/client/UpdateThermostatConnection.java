/*
 * Holds the JSON fields of a thermostat connection update and serves as an IDeviceConnection only
 * through its id and active flag. Every other interface method returns null or false, or does
 * nothing, so code that reads a device, trigger status, tag or description from it gets no value.
 */
package com.braverio.remotely.ha.client;

import android.content.res.Resources;
import android.text.Spannable;

import com.google.gson.annotations.SerializedName;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.IDeviceConnection;
import com.braverio.remotely.ha.automation.management.ConnectionSelectorView;

import java.io.Serializable;
import java.util.Map;

/**
 * Represents a thermostat connection update structure
 */
public class UpdateThermostatConnection implements IDeviceConnection {
	
	@SerializedName("id")
	public int mId;
	
	/**
	 * The only field that changes through the interface, via setActive.
	 */
	@SerializedName("active")
	public boolean mActive;
	
	@SerializedName("unitDeviceId")
	public int mUnitDeviceId;
	
	/**
	 * Boxed, so it is null when the JSON has no temperature.
	 */
	@SerializedName("temperature")
	public Integer mTemperature;
	
	/**
	 * Read from the eventCode key although the field is named as an id.
	 */
	@SerializedName("eventCode")
	public Integer mEventCodeId;
	
	//--------------------------------------------------------------------------
	//		interaction
	//--------------------------------------------------------------------------
	
	@Override
	public final int getId() {
		return mId;
	}
	
	@Override
	public final boolean isActive() {
		return mActive;
	}
	
	@Override
	public final void setActive(boolean active) {
		mActive = active;
	}
	
	@Override
	public final void clearTag() {
		
	}
	
	@Override
	public final Serializable getTag() {
		return null;
	}

	@Override
	public final IDevice<IDeviceStatus> getDevice() {
		// No device is kept, so this always returns null.
		return null;
	}
	
	@Override
	public final IDeviceStatus getTriggerStatus() {
		return null;
	}
	
	@Override
	public final void setStatus(IDeviceStatus status) {
		
	}
	
	@Override
	public final boolean resolveDevice(Map devices) {
		// Ignores the map and always reports that no device was resolved.
		return false;
	}
	
	@Override
	public final boolean handleSelection(ConnectionSelectorView selectorView) {
		// Always returns false without touching the selector view.
		return false;
	}
	
	@Override
	public final Spannable getDescription(Resources resources) {
		return null;
	}
}
