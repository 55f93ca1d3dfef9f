/*
 * Maps a device's flags to the state its list item shows.
 */
package com.braverio.remotely.commons.ui;

import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.view.deviceitem.DeviceItemState;

public final class DeviceItemStateMapper {

    public static DeviceItemState toItemState(IDevice device){
        // Checks in order: loading wins, then unavailable, then on gives ACTIVE, and anything else
        // gives INACTIVE.
        return device.isLoading() ? DeviceItemState.LOADING : !device.isAvailable() ?
                    DeviceItemState.UNAVAILABLE : device.isOn() ?
                    DeviceItemState.ACTIVE : DeviceItemState.INACTIVE;
    }
}
