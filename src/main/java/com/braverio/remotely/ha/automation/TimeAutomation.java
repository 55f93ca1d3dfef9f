/*
 * Automation fired at a time of day with an optional set of weekday repeats, serialized with Gson.
 * Unlike OnDemandAutomation, its trigger is part of the JSON, under "trigger". Repeats and trigger
 * time are read only through mTrigger, so replacing it with setTrigger changes both. After
 * deserialization, resolveConnections binds each response connection to a unit device and merges
 * thermostat connections. Ordering, the display label and the repeat summary are then derived from
 * the trigger time and repeats, the last two through AutomationHelper.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;

import com.google.gson.annotations.SerializedName;
import com.braverio.remotely.R;
import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IStatus;
import com.braverio.remotely.ha.automation.create.AutomationType;
import com.braverio.remotely.ha.automation.management.ITimeAutomationTrigger;
import com.braverio.remotely.ha.automation.management.PageMode;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalTime;

public class TimeAutomation implements ITimeAutomation {

    private final static String LOG_TAG = TimeAutomation.class.getSimpleName();

    @SerializedName("name")
    private String mLabel;
    /**
     * Public and serialized as "trigger". It starts as the Trigger declared below, so getRepeats
     * and getTriggerTime always have an object to read from.
     */
    @SerializedName("trigger")
    public ITimeAutomationTrigger mTrigger = new Trigger();
    @SerializedName("responses")
    private LinkedList<IDeviceConnection<? extends IDeviceStatus>> mConnections;
    @SerializedName("notifications")
    private LinkedList<IAlertConnection> mAlertConnections;
    @SerializedName("typeId")
    private AutomationType mType;
    @SerializedName("registerId")
    private int mEventRegisterId;
    @SerializedName("active")
    private boolean mActive;

    @Override
    public final void setTrigger(ITimeAutomationTrigger trigger) {
        mTrigger = trigger;
    }

    @Override
    public final ITimeAutomationTrigger getTrigger() {
        return mTrigger;
    }

    @Override
    public final AutomationType getType() {
        return mType;
    }

    @Override
    public final void setType(AutomationType type) {
        mType = type;
    }

    @Override
    public final String getLabel() {
        return mLabel;
    }

    @Override
    public final void setLabel(String label) {
        mLabel = label;
    }

    @Override
    public final int getEventRegisterId() {
        return mEventRegisterId;
    }

    @Override
    public final boolean isActive() {
        return mActive;
    }

    @Override
    public final void setActive(boolean active) {
        mActive = active;
    }

    @Override
    public final LinkedList<IDeviceConnection<? extends IDeviceStatus>> getConnections() {
        return mConnections;
    }

    @Override
    public final void setConnections(LinkedList<IDeviceConnection<? extends IDeviceStatus>> connections) {
        mConnections = connections;
    }

    @Override
    public final LinkedList<IAlertConnection> getAlertConnections() {
        return mAlertConnections;
    }

    @Override
    public final void setAlertConnections(LinkedList<IAlertConnection> alertConnections) {
        mAlertConnections = alertConnections;
    }

    @Override
    public final Set<TimeRepeat> getRepeats() {
        // With the Trigger below, this is the trigger's own set rather than a copy, so changing
        // the set changes the trigger.
        return mTrigger.getRepeats();
    }

    @Override
    public final boolean hasRepeats() {
        // Needs a non-null repeat set; an empty set gives false.
        return getRepeats().size() > 0;
    }

    @Override
    public final LocalTime getTriggerTime() {
        return mTrigger.getTriggerTime();
    }

    @Override
    public final IAutomationConverter<? extends IAutomation,
            ? extends WebserviceMethodProvider> createConverter() {

        return new TimeAutomationConverter();
    }

    /**
     * Orders automations by trigger time of day, earliest first, and places those with no time
     * before all timed ones. For example, null against 08:00 gives -1, two nulls give 0, and 07:30
     * against 08:00 is negative. An argument that is not an ITimeAutomation throws
     * IllegalArgumentException.
     */
    @Override public int compareTo(Object another) {
        if (another instanceof ITimeAutomation == false) {
            throw new IllegalArgumentException("Not comparable with time automation: "
                    + another.getClass());
        }

        ITimeAutomation other = (ITimeAutomation)another;

        LocalTime leftTime = getTriggerTime();
        LocalTime rightTime = other.getTriggerTime();

        if (leftTime == null && rightTime == null) {
            return 0;
        }
        if (leftTime == null) {
            return -1;
        }
        if (rightTime == null) {
            return 1;
        }

        return leftTime.compareTo(rightTime);
    }

    @Override public final CharSequence getDisplayLabel(Resources resources) {

        // Without a label, the formatted trigger time is shown instead.
        if (mLabel == null) {
            return AutomationHelper.formatTriggerTime(resources, getTriggerTime());
        }

        return mLabel;
    }

    @Override public final CharSequence getRepeatDescription(Resources resources) {
        return AutomationHelper.getRepeatSummary(resources, getRepeats());
    }

    /**
     * mConnections must not be null. The method stops at the first connection whose device is
     * missing and returns false, leaving the list unmerged.
     */
    @Override public final boolean resolveConnections(Map<Integer, IDevice> unitDevices) {

        for (IDeviceConnection<? extends IDeviceStatus> connection : mConnections) {
            if (connection.resolveDevice(unitDevices) == false) {
                return false;
            }
        }

        // Merging runs only after every device is resolved. ThermostatConnection's equals and
        // hashCode read mDevice, which resolveDevice sets.
        mConnections = AutomationHelper.mergeThermostatConnections(mConnections);

        return true;
    }

    @Override public final boolean checkStatuses(IStatus... statuses) {
        return AutomationHelper.hasMatchingStatus(this, statuses);
    }

    @Override public final WebserviceMethod getDeleteMethod() {
        return WebserviceMethod.DeleteTimeAutomation;
    }

    @Override public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>(2);

        // mType must be set before this is called. For example, type id 5 and register id 40 give
        // typeId "5" and registerId "40".
        params.put("typeId", String.valueOf(mType.mTypeId));
        params.put("registerId", String.valueOf(mEventRegisterId));

        return params;
    }

    /**
     * Plain holder for the repeat set and the time of day. Both start as null until they are set
     * or deserialized.
     */
    public static class Trigger implements ITimeAutomationTrigger {

        public Set<TimeRepeat> mRepeats;
        public LocalTime mTriggerTime;

        @Override
        public final Set<TimeRepeat> getRepeats() {
            return mRepeats;
        }

        @Override
        public final void setRepeats(Set<TimeRepeat> repeats) {
            mRepeats = repeats;
        }

        @Override
        public final LocalTime getTriggerTime() {
            return mTriggerTime;
        }

        @Override
        public final void setTriggerTime(LocalTime triggerTime) {
            mTriggerTime = triggerTime;
        }

        @Override
        public final LinkedList<IDeviceConnection<? extends IDeviceStatus>> filterConnections(
                LinkedList<IDeviceConnection<? extends IDeviceStatus>> connections) {

            // Returns the same list instance unfiltered.
            return connections;
        }

        @Override
        public final int getIconRes(PageMode mode) {
            // Uses the create icon in CREATE mode and the edit icon in every other mode.
            return mode == PageMode.CREATE ? R.drawable.tab_time_icon_create : R.drawable.tab_time_icon_edit;
        }

        @Override
        public final boolean isSameAs(IAutomationTrigger trigger) {
            // Matches only another TimeAutomation.Trigger with an equal time. Repeats are not
            // compared, so 07:30 on Mondays and 07:30 on Sundays count as the same. This trigger's
            // own time must be set.
            return trigger != null && trigger instanceof Trigger && mTriggerTime.equals(((Trigger)
                    trigger).mTriggerTime);
        }
    }
}
