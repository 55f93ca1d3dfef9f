package com.braverio.remotely.ha.automation;

import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;

/**
 * Holds the id, active flag and trigger status of a connection that a device builds.
 */
public final class StatusHolder<T extends IDeviceStatus> implements DeviceStatusHolder<T> {
  public boolean active;
  public int     id;
  public T       triggerStatus;

  @Override
  public int getId() {
    return id;
  }

  @Override
  public boolean isActive() {
    return active;
  }

  @Override
  public T getTriggerStatus() {
    return triggerStatus;
  }
}
