/*
 * Host contract for DeviceSimpleCreateFragment: reading the edited connection and stepping its
 * target status.
 */
package com.braverio.remotely.ha.automation.simple;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.ha.automation.IDeviceConnection;

public interface SimpleCreateCallbacks extends BaseFragment.Refreshable, BaseFragment.Checkable {
    IDeviceConnection getConnection();

    void toggleTriggerStatus();
}
