package com.braverio.remotely.commons.ha.device.common;

import android.content.res.Resources;
import android.text.Spannable;

/**
 * Represents the state values for a device.
 */
public interface IDeviceStatus extends IStatus
{
	/**
	 * @return a short description of what the device status will display.
	 */
	String getDescription();

	/**
	 * @return the parent status of this status.
	 */
	IDeviceStatus getParent();

	/**
	 * @return the child statuses of this status.
	 */
	IDeviceStatus[] getChildren();

	/**
	 * @return the status text formatted for display.
	 */
	Spannable formatText(Resources resources, String status);

	/**
	 * @return true if the underlying device status is working.
	 */
	boolean isOn();
}
