package com.braverio.remotely.commons.view.deviceitem;

/**
 * Provides an enum describing all possible device states for views.
 */
public enum DeviceItemState
{
	/**
	 * DeviceItemView.setItemState has no default case, so a new value needs a matching case there.
	 */
	LOADING,
	UNAVAILABLE,
	INACTIVE,
	ACTIVE;
}
