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

	int getUnavailableIconRes();

	WebserviceCommand getCapability();

	int getConnectionIconRes();

	int getEditTriggerTabIconRes();

	IDeviceStatus getDefaultStatus();

	/**
	 * Raw IDevice bound, so this class's status type is not checked against getDefaultStatus.
	 */
	Class<? extends IDevice> getDeviceClass();

	/**
	 * @return true if an automation can set this device's state.
	 */
	boolean isAutomationControllable();

	/***
	 * @return true if this device can trigger a device automation.
	 */
	public boolean isAutomationTrigger();

	public int getTypeId();

	public int getTriggerEditIconRes();

	public int getTriggerSelectIconRes();

	public int getCreateTriggerTabIconRes();

	public int getGridUnavailableIconRes();

	public int getListInactiveIconRes();

	public int getListActiveIconRes();

	public int getConnectionDisconnectedIconRes();

	public int getGridAvailableIconRes();
}
