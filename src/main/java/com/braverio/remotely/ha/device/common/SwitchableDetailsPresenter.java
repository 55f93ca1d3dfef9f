/*
 * Contract between device detail panes and their host; it extends BaseFragment's Checkable and
 * Refreshable, so the same host can also be checked and refreshed.
 */
package com.braverio.remotely.ha.device.common;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.commons.ha.device.common.IDevice;

/**
 * Host of the device details panes: the shown device, whether a command for it is pending, and
 * the actions of the switch and thermostat controls.
 */
public interface SwitchableDetailsPresenter extends BaseFragment.Checkable, BaseFragment.Refreshable
{
	IDevice getCurrentDevice();

	/**
	 * Takes the device, so the host answers for that device rather than only for the current one.
	 */
	boolean isLoading(IDevice device);

	void onStatusClicked();

	boolean isCommandPending();

	void onCollapsed();

	void onModeClicked();

	void onFanModeClicked();

	void onTargetTemperatureDown();

	void onTargetTemperatureUp();
}
