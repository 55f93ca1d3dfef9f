package com.braverio.remotely.commons.view.deviceitem;

import java.io.Serializable;

/**
 * Provides a representation of the charging status of a device battery.
 */
public interface IBatteryStatus extends Serializable
{
	/**
	 * May return null when the level is unknown. BatteryStatusView hides itself in that case.
	 */
	Integer getBatteryLevel();
}
