/*
 * Host contract for thermostat settings: three tap callbacks and the status to display, which may
 * be null.
 */
package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

public interface ThermostatSettingsView extends BaseFragment.Checkable
{
    void onModeClicked();
    void onFanModeClicked();
    void onTemperatureClicked();
    ThermostatStatus getStatus();
}
