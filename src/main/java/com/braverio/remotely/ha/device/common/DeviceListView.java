/*
 * Host contract for DeviceListFragment: it supplies the devices and the resident, and takes the
 * list's refresh, toggle, automate and two kinds of show requests.
 */
package com.braverio.remotely.ha.device.common;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.ISwitchableDevice;
import com.braverio.remotely.resident.Resident;

import java.util.ArrayList;

public interface DeviceListView extends BaseFragment.Reloadable, BaseFragment.Checkable
{
    ArrayList<IDevice> getDevices();
    Resident getResident();
    void refreshDevices();
    void automateDevice(IDevice device);
    void toggleSwitch(final ISwitchableDevice switchedDevice);
    void showDevice(IDevice device);
    void showDeviceDetails(IDevice device);
}
