/*
 * A known level of 20 or below counts as low, so 20 is low and 21 is not.
 */
package com.braverio.remotely.commons.view.deviceitem;

public final class BatteryLevels
{
	public static boolean isLowBattery(IBatteryStatus status)
	{
		return status != null && status.getBatteryLevel() != null && status.getBatteryLevel() <= 20;
	}
}
