/*
 * Lock state as a two-constant enum in which each constant carries a status code, label and
 * action-label string resources, an on flag and a protocol string. Labels are looked up in the
 * given Resources on each call. formatText passes the constant itself to AutomationHelper to build
 * the automation description. getNextStatus and getAllStatuses let callers cycle through and list
 * the states without knowing the concrete enum.
 */
package com.braverio.remotely.ha.device.switchable;

import android.content.res.Resources;
import android.text.Spannable;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.AutomationHelper;

/**
 * Two-state status for lock devices. getStatusCode returns 4 or 5 and getProtocolValue returns
 * "locked" or "unlocked", so changing these constants changes what callers receive.
 */
public enum LockDeviceStatus implements IDeviceStatus {

    /**
     * LOCKED is the active constant, so isOn is true while locked and false while unlocked.
     */
    LOCKED(4, R.string.dsl_lock_on, R.string.dsa_lock_on, true, "locked"),
    UNLOCKED(5, R.string.dsl_lock_off, R.string.dsa_lock_off, false, "unlocked");

    private final int mId;
    /**
     * Both are string resource ids: getLabel reads mLabel and getDisplayName reads mActionLabel,
     * so the two methods give different texts for the same state.
     */
    private final int mLabel;
    private final int mActionLabel;
    private final boolean mActive;
    private final String mProtocolValue;

    LockDeviceStatus(int id, int label, int actionLabel, boolean active,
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
        return this == LOCKED ? UNLOCKED : LOCKED;
    }

    @Override
    public final IDeviceStatus[] getAllStatuses() {
        // values() builds a fresh array on each call, so callers can change the returned array
        // without affecting the enum.
        return LockDeviceStatus.values();
    }
}
