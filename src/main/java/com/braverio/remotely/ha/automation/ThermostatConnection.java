/*
 * Device connection for a thermostat, serialized with Gson. The device is stored only as
 * unitDeviceId, and the temperature is stored apart from the status. resolveDevice looks the
 * device up in the unit-device map and copies the temperature into the trigger status, creating a
 * default ThermostatStatus if none was deserialized. Description text, equality and hashing all
 * read the resolved device, so resolveDevice must succeed before any of them is used.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;
import android.text.Spannable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.braverio.remotely.commons.client.gson.GsonExclude;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IThermostatStatus;
import com.braverio.remotely.ha.automation.management.ConnectionSelectorView;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

public class ThermostatConnection implements IDeviceConnection {

    private final static String LOG_TAG = ThermostatConnection.class.getSimpleName();

    /**
     * Nullable Integer; resolveDevice passes it to the status even when it is null.
     */
    @SerializedName("temperature")
    private Integer mTemperature;
    @SerializedName("unitDeviceId")
    private int mUnitDeviceId;
    @SerializedName("eventCode")
    public IThermostatStatus mTriggerStatus;
    @SerializedName("active")
    public boolean mActive;
    @SerializedName("id")
    public int mId;

    @GsonExclude
    public IDevice<IThermostatStatus> mDevice;
    /**
     * Kept out of JSON; getTag returns it and clearTag sets it to null.
     */
    @GsonExclude
    public UUID mTag;

    /**
     * Because IDeviceConnection is implemented raw, any status can be passed in, but one that is
     * not an IThermostatStatus throws ClassCastException here.
     */
    @Override public final void setStatus(IDeviceStatus deviceStatus) {
        mTriggerStatus = (IThermostatStatus)deviceStatus;
    }

    @Override public final IDeviceStatus getTriggerStatus() {
        return mTriggerStatus;
    }

    @Override public final void clearTag() {
        mTag = null;
    }

    @Override public final Serializable getTag() {
        return mTag;
    }

    @Override public final int getId() {
        return mId;
    }

    @Override public final IDevice<IThermostatStatus> getDevice() {
        return mDevice;
    }

    @Override public final boolean isActive() {
        return mActive;
    }

    @Override public final void setActive(boolean active) {
        mActive = active;
    }

    @Override
    public final Spannable getDescription(Resources resources) {
        // Needs a resolved device. The device name is lowercased before the status formats it into
        // the description.
        String deviceName = mDevice.getName().toLowerCase();

        return mTriggerStatus.formatText(resources, deviceName);
    }

    /**
     * Equality and the hash depend only on the device id. Two connections to the same
     * layout are equal whatever their status or temperature, and both must have a resolved device.
     */
    @Override
    public boolean equals(Object object) {

        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        ThermostatConnection that = (ThermostatConnection)object;

        if (mDevice.getId() != that.mDevice.getId()) {
            return false;
        }

        return true;
    }

    @Override public int hashCode() {
        // Hashes the decimal string of the device id. Connections that equals treats as equal,
        // because they share a device id, therefore share a hash.
        return String.valueOf(mDevice.getId()).hashCode();
    }

    @Override public final boolean resolveDevice(Map unitDevices) {
        // unitDevices is a raw Map, so the int id is autoboxed to an Integer key, which matches
        // the Map<Integer, IDevice> that resolveConnections passes.
        IDevice device = (IDevice)unitDevices.get(mUnitDeviceId);
        if (device == null) {
            // The new Exception only supplies a stack trace for the log entry. Nothing is thrown,
            // and mDevice keeps its earlier value.
            Log.e(LOG_TAG, "Device connection is null or it does not exist on user devices.",
                    new Exception());
            return false;
        }
        // JSON without an eventCode leaves the status null, so a default ThermostatStatus is
        // created to hold the temperature.
        if (mTriggerStatus == null) {
            mTriggerStatus = new ThermostatStatus();
        }

        mTriggerStatus.setTemperature(mTemperature);
        // The device is assigned last, after the status is ready, so a failed lookup above changes
        // nothing.
        mDevice = device;
        return true;
    }

    @Override
    public final boolean handleSelection(ConnectionSelectorView selectorView) {
        // Delegates to AutomationHelper.editEmptyThermostat, and that result is what this method
        // reports back to the selector.
        return AutomationHelper.editEmptyThermostat(this, selectorView);
    }
}
