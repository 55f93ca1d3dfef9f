/*
 * Links an automation to a device and the status that connection applies, as read from the
 * service's JSON. Gson fills the id, status, active flag and unit device id. resolveDevice later
 * looks up the actual device in a map keyed by unit device id and stores it in an excluded field.
 * Description text, equality and hashing all read that resolved device, so they need resolveDevice
 * to have succeeded first. A UUID tag excluded from JSON can mark the connection;
 * AutomationEditor.attachThermostat compares tags to find the connection being edited and then
 * clears the tag.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;
import android.text.Spannable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.braverio.remotely.commons.client.gson.GsonExclude;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.management.ConnectionSelectorView;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/**
 * A connection from an automation to a device status.
 * @param <T> A status that is used to trigger the connection.
 */
public class DeviceConnection<T extends IDeviceStatus> implements IDeviceConnection {

    /* CONSTANTS ************************************************************************************ */
    private static final String LOG_TAG = DeviceConnection.class.getSimpleName();

    /* DATA **************************************************************************************** */
    @SerializedName("id") public int mId;
    @SerializedName("eventCode") public T mTriggerStatus;
    @SerializedName("active") public boolean mActive;
    @SerializedName("unitDeviceId") public int mUnitDeviceId;

    /**
     * Excluded from JSON and null until resolveDevice succeeds.
     */
    @GsonExclude public IDevice<T> mDevice;

    /**
     * Only cleared in this class; getTag exposes it as a Serializable so callers can compare it
     * with equals.
     */
    @GsonExclude private UUID mTag;

    /* IMPLEMENTATION ************************************************************************************** */
    @Override
    public void clearTag() {
        mTag = null;
    }

    @Override
    public Serializable getTag() {
        return mTag;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public IDevice<T> getDevice() {
        return mDevice;
    }

    @Override
    public T getTriggerStatus() {
        return mTriggerStatus;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setStatus(IDeviceStatus status) {
        // The cast is unchecked, so a status of the wrong type is stored without error and only
        // fails where it is later used as T.
        this.mTriggerStatus = (T) status;
    }

    @Override
    public boolean isActive() {
        return this.mActive;
    }

    @Override
    public void setActive(boolean active) {
        this.mActive = active;
    }

    @Override
    public Spannable getDescription(Resources resources) {
        // Lowercases the device name before the status formats it into text; requires a resolved
        // device.
        String triggerName = mDevice.getName().toLowerCase();
        return mTriggerStatus.formatText(resources, triggerName);
    }

    @Override
    public boolean resolveDevice(Map devices) {
        // The int id is boxed to Integer for the lookup, so the map must use Integer keys.
        IDevice resolvedDevice = (IDevice) devices.get(mUnitDeviceId);
        if(resolvedDevice == null) {
            Log.e(LOG_TAG, "Device connection is null or it does not exist on user devices.", new Exception());
            return false;
        }

        // Replaced only when a device is found; on failure the previous device stays.
        mDevice = resolvedDevice;
        return true;
    }

    /* OVERRIDES ************************************************************************************ */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceConnection<?> that = (DeviceConnection<?>) o;

        // Equality uses only the device id, so connections with different ids or statuses
        // but the same device id are equal. Both devices must be resolved.
        return mDevice.getId() == that.mDevice.getId();
    }

    @Override
    public int hashCode() {
        // Hashes the device id's string form, consistent with equals.
        return String.valueOf(mDevice.getId()).hashCode();
    }

    @Override
    public boolean handleSelection(ConnectionSelectorView view) {
        // Selection handling is left to the helper, which receives both this connection and the
        // view.
        return AutomationHelper.editEmptyThermostat(this, view);
    }

}
