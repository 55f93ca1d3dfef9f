/*
 * Two-state status for a multi-sensor that reports open or closed. Each constant holds a numeric
 * status code, a label string id, an action-label string id, an on flag and the protocol string.
 * OPEN counts as on. Labels are looked up through the given Resources on each call. getNextStatus
 * swaps between the two constants, and formatText hands the formatting to AutomationHelper.
 */
package com.braverio.remotely.ha.device.defaultdevice;

import android.content.res.Resources;
import android.text.Spannable;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.AutomationHelper;

public enum MultiSensorDeviceStatus implements IDeviceStatus {
    /**
     * Codes 12 and 13 do not clash with the codes of the other status enums shown here.
     */
    OPEN(12, R.string.dsl_multi_sensor_open, R.string.dsa_multi_sensor_open, true, "open"),
    CLOSED(13, R.string.dsl_multi_sensor_closed, R.string.dsa_multi_sensor_closed, false, "closed");

    private final int mId;
    private final int mLabel;
    private final int mActionLabel;
    private final boolean mActive;
    private final String mProtocolValue;

    private MultiSensorDeviceStatus(int id, int label, int actionLabel, boolean active, String protocolValue) {
        mId = id;
        mLabel = label;
        mActionLabel = actionLabel;
        mActive = active;
        mProtocolValue = protocolValue;
    }

    @Override
    public final int getStatusCode() {
        return mId;
    }

    @Override
    public final CharSequence getLabel(Resources resources) {
        return resources.getText(mLabel);
    }

    @Override
    public final CharSequence getDisplayName(Resources resources) {
        return resources.getText(mActionLabel);
    }

    @Override
    public final Spannable formatText(Resources resources, String value) {
        // Passes this constant and the raw value to AutomationHelper, which builds the styled
        // description.
        return AutomationHelper.buildDeviceGroupDescription(resources, this, value);
    }

    @Override
    public final boolean isOn() {
        return mActive;
    }

    @Override
    public final String getProtocolValue() {
        return mProtocolValue;
    }

    @Override
    public final IDeviceStatus getNextStatus() {
        // With only two constants, calling this twice returns to the start: OPEN becomes CLOSED
        // and then OPEN again.
        return this == OPEN ? CLOSED : OPEN;
    }

    @Override
    public final IDeviceStatus[] getAllStatuses() {
        // values() returns a fresh array on each call, so a caller changing it cannot affect other
        // callers.
        return MultiSensorDeviceStatus.values();
    }
}
