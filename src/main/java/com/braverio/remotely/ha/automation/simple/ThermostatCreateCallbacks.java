/*
 * Host contract that SimpleAutomationCreateActivity implements for thermostat editing: reading the
 * connection, cycling its mode and stepping its temperature.
 */
package com.braverio.remotely.ha.automation.simple;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.ha.automation.IDeviceConnection;

public interface ThermostatCreateCallbacks extends BaseFragment.Refreshable, BaseFragment.Checkable {
    IDeviceConnection getDeviceConnection();

    void cycleThermostatMode();

    void lowerTemperature();

    void raiseTemperature();
}
