/*
 * Extends the automation trigger with a settable trigger device of status type T and a status
 * value of that same type.
 */
package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.IAutomationTrigger;
import com.braverio.remotely.ha.automation.ITriggerDevice;

public interface IDeviceAutomationTrigger<T extends IDeviceStatus>
    extends IAutomationTrigger {

  ITriggerDevice<T> getTriggerDevice();
  void setTriggerDevice(ITriggerDevice<T> triggerDevice);
  T getTriggerStatus();
}
