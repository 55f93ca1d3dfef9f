/*
 * Holds a device-triggered automation whose fields Gson fills from the service's JSON names.
 * resolveConnections must run before the display and trigger methods. It looks up the trigger
 * device and each connection's device in a map keyed by unit device id, replaces the connection
 * list with the thermostat-merged one, and derives the automation type from the trigger device's
 * type. getParams and getDeleteMethod supply the request parameters for deleting the automation on
 * the service. The nested Trigger keeps the unit device id and the triggering status, and hides
 * its own device from connection lists.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.braverio.remotely.R;
import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IStatus;
import com.braverio.remotely.ha.automation.create.AutomationType;
import com.braverio.remotely.ha.automation.management.IDeviceAutomationTrigger;
import com.braverio.remotely.ha.automation.management.PageMode;
import com.braverio.remotely.ha.device.common.DeviceFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Class to represent a device automation.
 */
public class DeviceAutomation<T extends IDeviceStatus> implements IDeviceAutomation {

    /* STATIC FIELDS ***************************************************************************** */
    private static final String LOG_TAG = DeviceAutomation.class.getSimpleName();

    /* FIELDS ************************************************************************************ */
    @SerializedName("typeId") private AutomationType mType;
    /**
     * Null when no name was given; getDisplayLabel then builds a label from the trigger device and
     * its status.
     */
    @SerializedName("name") private String mLabel;
    /**
     * Used as the automation's identifier in delete parameters and as the sort key in compareTo.
     */
    @SerializedName("registerId") private int mEventRegisterId;
    @SerializedName("active") private boolean mActive;
    /**
     * Device connections; resolveConnections replaces this list with its merged form.
     */
    @SerializedName("responses") private LinkedList<IDeviceConnection<? extends IDeviceStatus>> mConnections;
    @SerializedName("notifications") private LinkedList<IAlertConnection> mAlertConnections;
    /**
     * Starts as an empty Trigger, so unitDeviceId is 0 and the status is null until
     * deserialization fills them.
     */
    @SerializedName("trigger") private IDeviceAutomationTrigger<T> mTrigger = new Trigger<>();

    /* IMPLEMENTATION ************************************************************************************** */
    @Override
    public CharSequence getDisplayLabel(Resources resources) {
        // With no label, the template is expanded with the trigger device's name and the status
        // label, which needs a resolved trigger device; otherwise the stored label is returned
        // unchanged.
        return mLabel == null ? TextUtils.expandTemplate(
            resources.getString(R.string.advc_trigger_list_text_template),
            getTriggerDevice().getName(),
            getStatus().getLabel(resources).toString()).toString() : mLabel;
    }

    @Override
    public void setTrigger(IAutomationTrigger trigger) {
        // Any trigger that does not implement IDeviceAutomationTrigger fails here with
        // ClassCastException.
        this.mTrigger = (IDeviceAutomationTrigger<T>) trigger;
    }

    @Override
    public IAutomationTrigger getTrigger() {
        return mTrigger;
    }

    @Override
    public AutomationType getType() {
        return this.mType;
    }

    @Override
    public void setType(AutomationType type) {
        this.mType = type;
    }

    @Override
    public ITriggerDevice<T> getTriggerDevice() {
        return mTrigger.getTriggerDevice();
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public void setLabel(String label) {
        this.mLabel = label;
    }

    @Override
    public int getEventRegisterId() {
        return mEventRegisterId;
    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    @Override
    public void setActive(boolean active) {
        this.mActive = active;
    }

    @Override
    public LinkedList<IDeviceConnection<? extends IDeviceStatus>> getConnections() {
        return mConnections;
    }

    @Override
    public void setConnections(LinkedList connections) {
        // The raw list is stored as given, not copied, so later changes by the caller show up
        // here.
        this.mConnections = connections;
    }

    @Override
    public LinkedList<IAlertConnection> getAlertConnections() {
        return mAlertConnections;
    }

    @Override
    public void setAlertConnections(LinkedList alertConnections) {
        this.mAlertConnections = alertConnections;
    }

    @Override
    public T getStatus() {
        return mTrigger.getTriggerStatus();
    }

    @Override
    public IAutomationConverter<? extends IAutomation, ? extends WebserviceMethodProvider> createConverter() {
        return new DeviceAutomationConverter();
    }

    @Override
    public int compareTo(Object another) {
        if(!(another instanceof IDeviceAutomation)) {
            // Only other device automations can be compared.
            throw new IllegalArgumentException("Not comparable with device automation: " + another.getClass());
        }

        IDeviceAutomation sorted = (IDeviceAutomation) another;
        // The sign is negated, so higher register ids sort first: with ids 7 and 3, compareInts(7,
        // 3) is positive, negated to negative, and 7 comes before 3.
        return -IntCompat.compareInts(mEventRegisterId, sorted.getEventRegisterId());
    }

    @Override
    public boolean resolveConnections(Map unitDevices) {
        // resolve trigger device
        if(mTrigger == null || unitDevices.get(((Trigger) mTrigger).mUnitDeviceId) == null) {
            // Fails when there is no trigger or the map has no device for the trigger's unit
            // device id; the map must be keyed by the boxed int id.
            Log.e(LOG_TAG, "Device automation does not have a trigger (or " +
                    "unsupported trigger type) or it was not found on user devices.", new Exception());
            return false;
        } else {
            ITriggerDevice trigger = (ITriggerDevice) unitDevices.get(((Trigger) mTrigger).mUnitDeviceId);
            // The casts above assume mTrigger is this class's Trigger; any other implementation
            // throws ClassCastException there.
            mTrigger.setTriggerDevice(trigger);
        }

        // resolve connections
        for(IDeviceConnection connection : mConnections) {
            // Stops at the first connection whose device is missing and returns false; connections
            // resolved before it keep their devices, and the list and type stay unmerged.
            if(!connection.resolveDevice(unitDevices)) {
                return false;
            }
        }

        // Runs only after every connection has a device, then replaces the list with the helper's
        // result.
        mConnections = AutomationHelper.mergeThermostatConnections(mConnections);
        // Overwrites the deserialized typeId with the type derived from the resolved trigger
        // device.
        mType = DeviceFactory.getAutomationType(((Trigger) mTrigger).mTriggerDevice.getType());
        return true;
    }

    @Override
    public boolean checkStatuses(IStatus... statuses) {
        return AutomationHelper.hasMatchingStatus(this, statuses);
    }

    @Override
    public WebserviceMethod getDeleteMethod() {
        return WebserviceMethod.DeleteDeviceAutomation;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>(2);
        // Requires mType to be set, either by deserialization or by resolveConnections; capacity 2
        // fits the two entries.
        params.put("typeId", String.valueOf(mType.mTypeId));
        params.put("registerId", String.valueOf(mEventRegisterId));
        return params;
    }

    /* TRIGGER IMPLEMENTATION ****************************************************************************** */
    /**
     * Implementation of the device automation trigger
     * @param <T> The device status that triggers this automation.
     */
    public static class Trigger<T extends IDeviceStatus> implements IDeviceAutomationTrigger<T> {

        /* FIELDS ****************************************************************************** */
        @SerializedName("unitDeviceId") public int mUnitDeviceId;
        @SerializedName("deviceEventCode") public T mTriggerStatus;
        /**
         * Not given a JSON name; set by resolveConnections through setTriggerDevice.
         */
        public ITriggerDevice<T> mTriggerDevice;

        /* IMPLEMENTATION ************************************************************************************** */
        @Override
        public ITriggerDevice<T> getTriggerDevice() {
            return mTriggerDevice;
        }

        @Override
        public void setTriggerDevice(ITriggerDevice<T> triggerDevice) {
            this.mTriggerDevice = triggerDevice;
        }

        @Override
        public T getTriggerStatus() {
            return mTriggerStatus;
        }

        /**
         * Returns the same list it receives. The removal matches by equals against a new connection
         * of the trigger device and drops at most one element.
         */
        @Override
        public LinkedList<IDeviceConnection<? extends IDeviceStatus>> filterConnections(
                LinkedList<IDeviceConnection<? extends IDeviceStatus>> connections) {
            // hide automation trigger device
            if(mTriggerDevice != null)
                connections.remove(AutomationHelper.getDeviceConnection(mTriggerDevice));
            // The same list instance comes back, already changed, so callers that keep the
            // automation's own list see the trigger device removed from it.
            return connections;
        }

        @Override
        public int getIconRes(PageMode state) {
            // Requires a resolved trigger device. CREATE uses the create tab icon; other modes use
            // getEditTriggerTabIconRes.
            return (state == PageMode.CREATE
                    ? mTriggerDevice.getType().getCreateTriggerTabIconRes()
                    : mTriggerDevice.getType().getEditTriggerTabIconRes());
        }

        @Override
        public boolean isSameAs(IAutomationTrigger trigger) {
            // Both triggers need non-null devices and statuses; the device comparison throws when
            // this trigger is unresolved.
            return trigger != null && trigger instanceof Trigger
                    && mTriggerDevice.equals(((Trigger) trigger).mTriggerDevice)
                    && mTriggerStatus.equals(((Trigger) trigger).mTriggerStatus);
        }
    }
}
