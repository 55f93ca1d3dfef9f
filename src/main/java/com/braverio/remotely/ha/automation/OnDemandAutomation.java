/*
 * Automation whose trigger holds no data and is kept out of JSON, while every other field maps to
 * a JSON name through @SerializedName. After deserialization, resolveConnections binds each
 * response connection to a device from the unit-device map and merges thermostat connections
 * through AutomationHelper; status checks and descriptions then rely on those resolved devices.
 * The class names the on-demand update and delete webservice methods, builds a typeId/registerId
 * parameter map, and creates an OnDemandAutomationConverter.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;

import com.google.gson.annotations.SerializedName;
import com.braverio.remotely.R;
import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.client.gson.GsonExclude;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IStatus;
import com.braverio.remotely.ha.automation.create.AutomationType;
import com.braverio.remotely.ha.automation.management.PageMode;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class OnDemandAutomation implements IOnDemandAutomation {

    /**
     * Serialized as "name". When it is null, getDisplayLabel falls back to a string resource.
     */
    @SerializedName("name")
    public String mLabel;
    @GsonExclude
    private IAutomationTrigger mTrigger = new Trigger();
    /**
     * resolveConnections reassigns this field to the list that
     * AutomationHelper.mergeThermostatConnections returns, so a reference taken earlier may no
     * longer be the current list.
     */
    @SerializedName("responses")
    private LinkedList<IDeviceConnection<? extends IDeviceStatus>> mConnections;
    @SerializedName("notifications")
    private LinkedList<IAlertConnection> mAlertConnections;
    @SerializedName("typeId")
    private AutomationType mType;
    /**
     * Register id, serialized as "registerId". compareTo orders by it and getParams sends it as a
     * string.
     */
    @SerializedName("registerId")
    private int mEventRegisterId;
    @SerializedName("active")
    private boolean mActive;

    @Override public final IAutomationTrigger getTrigger() {
        return mTrigger;
    }

    @Override public final void setTrigger(IAutomationTrigger trigger) {
        mTrigger = trigger;
    }

    @Override public final AutomationType getType() {
        return mType;
    }

    @Override public final void setType(AutomationType type) {
        mType = type;
    }

    @Override public final String getLabel() {
        return mLabel;
    }

    @Override public final void setLabel(String label) {
        mLabel = label;
    }

    @Override public final int getEventRegisterId() {
        return mEventRegisterId;
    }

    @Override public final boolean isActive() {
        return mActive;
    }

    @Override public final void setActive(boolean active) {
        mActive = active;
    }

    @Override public final LinkedList<IDeviceConnection<? extends IDeviceStatus>> getConnections() {
        return mConnections;
    }

    @Override public final void setConnections(LinkedList<IDeviceConnection<? extends IDeviceStatus>> connections) {
        mConnections = connections;
    }

    @Override public final LinkedList<IAlertConnection> getAlertConnections() {
        return mAlertConnections;
    }

    @Override public final void setAlertConnections(LinkedList<IAlertConnection> alertConnections) {
        mAlertConnections = alertConnections;
    }

    /**
     * Orders automations by register id with the sign of IntCompat.compareInts flipped, which
     * reverses that comparison. If compareInts follows the usual sign convention, ids 7 and 3 give
     * a negative result and 7 sorts first. An argument that is not an IOnDemandAutomation throws
     * IllegalArgumentException.
     */
    @Override public int compareTo(Object another) {
        if (another instanceof IOnDemandAutomation == false) {
            throw new IllegalArgumentException("Not comparable with device automation: "
                    + another.getClass());
        }

        IOnDemandAutomation compare = (IOnDemandAutomation)another;

        return -IntCompat.compareInts(mEventRegisterId, compare.getEventRegisterId());
    }

    @Override public final IAutomationConverter<? extends IAutomation,
            ? extends WebserviceMethodProvider> createConverter() {

        return new OnDemandAutomationConverter();
    }

    @Override public final boolean checkStatuses(IStatus... statuses) {
        return AutomationHelper.hasMatchingStatus(this, statuses);
    }

    @Override public final CharSequence getDisplayLabel(Resources resources) {

        // Only null falls back to the resource string; an empty label is returned as it is.
        if (mLabel == null) {
            return resources.getString(R.string.aovc_label_text);
        }

        return mLabel;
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

    @Override public final WebserviceMethod getDeleteMethod() {
        return WebserviceMethod.DeleteOnDemandAutomation;
    }

    @Override
    public final WebserviceMethod getWebserviceMethod() {
        return WebserviceMethod.UpdateOnDemandAutomation;
    }

    @Override
    public final Map<String, String> getParams() {
        // mType must be set before this is called. For example, type id 3 and register id 12 give
        // typeId "3" and registerId "12".
        HashMap<String, String> params = new HashMap<String, String>(2);

        params.put("typeId", String.valueOf(mType.mTypeId));
        params.put("registerId", String.valueOf(mEventRegisterId));

        return params;
    }

    /**
     * Trigger with no fields. It has no JSON form because the owning field is excluded.
     */
    public static class Trigger implements IAutomationTrigger {

        /**
         * Returns false even when compared with itself, so no on-demand trigger ever counts as the
         * same as another.
         */
        @Override public final boolean isSameAs(IAutomationTrigger automationTrigger) {
            return false;
        }

        /**
         * Uses the red icon on the CREATE page and the blue icon in every other mode.
         */
        @Override public final int getIconRes(PageMode pageMode) {

            return pageMode == PageMode.CREATE ?
                    R.drawable.tabs_trigger_on_demand_red : R.drawable.tabs_trigger_on_demand_blue;
        }

        @Override public final LinkedList<IDeviceConnection<? extends IDeviceStatus>> filterConnections(
                LinkedList<IDeviceConnection<? extends IDeviceStatus>> connections) {

            // Returns the same list instance unfiltered, so any change a caller makes to the
            // result also changes the input.
            return connections;
        }
    }
}
