/*
 * Gson-mapped value object holding a device's grid position. The sort order stays 0 when the JSON
 * omits it. It is Serializable.
 */
package com.braverio.remotely.commons.ha.device.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A device's place in the user's device grid, read from the "layout" object of the device JSON.
 * Devices without one are left out of the grid.
 */
public final class DeviceLayout implements Serializable
{
	@SerializedName("sortOrder")
	private int mSortOrder;

	public int getSortOrder()
	{
		return mSortOrder;
	}
}
