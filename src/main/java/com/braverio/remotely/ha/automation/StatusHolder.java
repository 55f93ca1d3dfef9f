package com.braverio.remotely.ha.automation;

import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;

/**
 * getStatus() returns connectionId. The status object is held in the field named getStatus and is
 * returned by getDeviceStatus().
 */
public final class StatusHolder<T extends IDeviceStatus> implements DeviceStatusHolder<T> {
  public boolean active;
  public int     connectionId;
  public T       getStatus;

  @Override
  public int getStatus() {
    return connectionId;
  }

  @Override
  public boolean isAvailable() {
    return active;
  }

  @Override
  public T getDeviceStatus() {
    return getStatus;
  }
}
