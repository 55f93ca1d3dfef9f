package com.braverio.remotely.commons.ha.device.common;

import android.content.res.Resources;
import android.text.Spannable;

/**
 * Represents the state values for a device.
 */
public interface IDeviceStatus extends IStatus
{
	/**
	 * @return the status value the server sends and receives, e.g. "locked".
	 */
	String getProtocolValue();

	/**
	 * @return the status that follows this one, e.g. the opposite of a two-state status.
	 */
	IDeviceStatus getNextStatus();

	/**
	 * @return all statuses this one can take.
	 */
	IDeviceStatus[] getAllStatuses();

	/**
	 * @return the status text formatted for display.
	 */
	Spannable formatText(Resources resources, String status);

	/**
	 * @return true if the underlying device status is working.
	 */
	boolean isOn();
}
