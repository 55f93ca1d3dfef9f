/*
 * Host contract for the connection picker: selecting, toggling the status of and editing a
 * thermostat connection, plus the device and alert connections to list; the fragment treats a null
 * list as empty.
 */
package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.IAlertConnection;
import com.braverio.remotely.ha.automation.IAutomationConnection;
import com.braverio.remotely.ha.automation.IDeviceConnection;

import java.util.LinkedList;

public interface ConnectionSelectorView extends BaseFragment.Checkable
{
    void selectConnection(IAutomationConnection connection);
    void toggleConnectionStatus(IAutomationConnection connection);
    void editThermostatConnection(IAutomationConnection connection);
    LinkedList<IDeviceConnection<? extends IDeviceStatus>> getDeviceConnections();
    LinkedList<IAlertConnection> getAlertConnections();
}
