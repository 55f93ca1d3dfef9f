package com.braverio.remotely.commons.ha.device.common;

import com.braverio.remotely.commons.client.WebserviceCommand;

import java.io.Serializable;

/**
 * Serializable because IDevice is Serializable and holds a type through setType, so the type is
 * serialized with the device.
 */
public interface IDeviceType extends Serializable
{
	int getIconRes();

	int getTitleRes();

	WebserviceCommand getCapability();

	int getDescriptionRes();

	int getOrdinal();

	IDeviceStatus getDefaultStatus();

	/**
	 * Raw IDevice bound, so this class's status type is not checked against getDefaultStatus.
	 */
	Class<? extends IDevice> getDeviceClass();

	/**
	 * @return true if this device is a 'sensor'.
	 */
	boolean isSensor();

	/***
	 * @return true if this device can display state (on/off) as a switch toggle.
	 */
	public boolean isSwitchable();

	public int getStatusCount();

	public int getMinValue();

	public int getMaxValue();

	public int getStatusRes();

	public int getLayoutRes();

	public int getColorRes();

	public int getMaxCount();

	public int getSpanCount();

	public int getSortRank();
}
