/*
 * Switch state as a two-constant enum in which each constant carries a status code, label and
 * action-label string resources, an on flag and a protocol string. Text is resolved from the given
 * Resources on every call. The automation description comes from AutomationHelper with the
 * constant itself passed in. getNextStatus and getAllStatuses let generic code flip and list
 * states through IDeviceStatus alone.
 */
package com.braverio.remotely.ha.device.switchable;

import android.content.res.Resources;
import android.text.Spannable;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.AutomationHelper;

/**
 * Two-state status for switch devices. getStatusCode returns 6 or 7 and getProtocolValue returns
 * "on" or "off", so changing these constants changes what callers receive.
 */
public enum SwitchDeviceStatus implements IDeviceStatus {

    /**
     * ON is the only active constant, so isOn is true for ON and false for OFF.
     */
    ON(6, R.string.dsl_switch_on, R.string.dsa_switch_on, true, "on"),
    OFF(7, R.string.dsl_switch_off, R.string.dsa_switch_off, false, "off");

    private final int mId;
    private final int mLabel;
    /**
     * mLabel feeds getLabel and mActionLabel feeds getDisplayName; both are string resource ids,
     * not text.
     */
    private final int mActionLabel;
    private final boolean mActive;
    private final String mProtocolValue;

    SwitchDeviceStatus(int id, int label, int actionLabel, boolean active,
                       String protocolValue) {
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
    public final Spannable formatText(Resources resources,
                                      String deviceBoldDescription) {
        return AutomationHelper.buildDeviceGroupDescription(resources, this, deviceBoldDescription);
    }

    @Override
    public final boolean isOn() {
        return mActive;
    }

    @Override
    public final String getProtocolValue() {
        return mProtocolValue;
    }

    // Returns the opposite state.
    @Override
    public final IDeviceStatus getNextStatus() {
        return this == ON ? OFF : ON;
    }

    @Override
    public final IDeviceStatus[] getAllStatuses() {
        // Each call returns a new copy of the constants array, so a caller that changes it leaves
        // the enum untouched.
        return SwitchDeviceStatus.values();
    }
}
