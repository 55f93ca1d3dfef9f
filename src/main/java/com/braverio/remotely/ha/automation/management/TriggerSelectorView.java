/*
 * Host contract for the trigger grid: the tapped trigger device, the devices to list (null keeps
 * the current rows), and the automation type heading the grid.
 */
package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.ha.automation.ITriggerDevice;
import com.braverio.remotely.ha.automation.create.AutomationType;

import java.util.ArrayList;

public interface TriggerSelectorView extends BaseFragment.Checkable
{
    void selectTrigger(ITriggerDevice triggerDevice);
    ArrayList<IDevice> getDevices();
    AutomationType getAutomationType();
}
