/*
 * Automation fired by a device; it exposes the triggering device and its status, both typed by T.
 */
package com.braverio.remotely.ha.automation;

import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.management.IDeviceAutomationTrigger;

public interface IDeviceAutomation<T extends IDeviceStatus> extends IAutomation<IDeviceAutomationTrigger> {

    T getStatus();

    ITriggerDevice<T> getTriggerDevice();
}
