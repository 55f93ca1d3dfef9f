package com.braverio.remotely.ha.device.details;

import com.braverio.remotely.R;

/**
 * Represents each of the custom layouts used within a device's details list.
 */
public enum DeviceDetailsListItemType {

    EMPTY(R.layout.empty_device_details_list_item),

    HEADER(R.layout.header_device_details_list_item),

    AUTOMATION(R.layout.automation_device_details_list_item),

    KEYCODE(R.layout.keycode_device_details_list_item);

    /**
     * Layout resource inflated for items of this type, fixed per constant when the enum is
     * initialised.
     */
    int mLayoutId;

    private DeviceDetailsListItemType(int layoutId) {
        mLayoutId = layoutId;
    }
}
