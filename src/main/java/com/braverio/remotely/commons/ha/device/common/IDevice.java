package com.braverio.remotely.commons.ha.device.common;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RemoteViews;

import com.braverio.remotely.commons.view.adapter.DeviceAdapterListener;
import com.braverio.remotely.commons.view.deviceitem.IBatteryStatus;

import java.io.Serializable;

/**
 * <p>
 * Represents a simplified model of a physical device associated with an account.
 * It is subclassed for the device-specific properties (e.g. thermostat temperature).
 * </p><p>
 * The user interface is provided by having <code>createView</code> part of the device contract.
 * This way the UI for devices can be kept in the same context as the device model classes.
 * </p>
 */
public interface IDevice<T extends IDeviceStatus> extends IBatteryStatus, Serializable
{
	/**
	 * T ties the status type to the device kind; IThermostatDevice, for example, fixes it to
	 * IThermostatStatus.
	 */
	String getName();

	IDeviceType getType();

	boolean isLoading();

	T getStatus();

	boolean isAvailable();

	/**
	 * Called from DeviceAdapter.getView for every row. convertView is a recycled row view or null,
	 * and listener is DeviceAdapter's public field, which may never have been assigned.
	 */
	View createView(Context context, View convertView, DeviceAdapterListener listener);

	boolean isCommon();

	void setStatus(T status);

	void setType(IDeviceType type);

	void setName(String name);

	void setLoading(boolean loading);

	/**
	 * 
	 * @return true if on implementers will determine this based on the device state.
	 */
	public boolean isOn();

	/**
	 * @return true if the device has key codes.
	 */
	public boolean hasKeyCodes();

	/**
	 * Update the specified widget with current device values.
	 *
	 * @param resources Resource reference for string resources.
	 * @param views the widget views to update.
	 */
	public void updateWidget( Resources resources, RemoteViews views );

	/**
	 * Set the id of this device, the unit device id the server knows it by.
	 *
	 * @param id the device id.
	 */
	public void setId(int id);

	public int getId();

	DeviceLayout getLayout();
}
