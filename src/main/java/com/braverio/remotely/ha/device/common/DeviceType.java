/*
 * Lists the device kinds by numeric type id. Each kind bundles its drawable resources, device
 * class, default status, automation type and status-update webservice method, plus whether it can
 * trigger automations or be controlled by them. The IDeviceType getters return these stored
 * values; the one exception is getDefaultStatus, which builds a new ThermostatStatus for
 * THERMOSTAT, since that kind stores no inactive status. The static helpers map a type id to a
 * kind, and a protocol string or a status code to a status through the default status's
 * getAllStatuses array; each returns null when nothing matches.
 */
package com.braverio.remotely.ha.device.common;

import android.util.Log;

import com.braverio.remotely.R;
import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.client.WebserviceCommand;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IDeviceType;
import com.braverio.remotely.ha.automation.create.AutomationType;
import com.braverio.remotely.ha.device.defaultdevice.DefaultDevice;
import com.braverio.remotely.ha.device.defaultdevice.MoistureDeviceStatus;
import com.braverio.remotely.ha.device.defaultdevice.MotionDeviceStatus;
import com.braverio.remotely.ha.device.defaultdevice.MultiSensorDeviceStatus;
import com.braverio.remotely.ha.device.defaultdevice.ProximityDeviceStatus;
import com.braverio.remotely.ha.device.switchable.LockDeviceStatus;
import com.braverio.remotely.ha.device.switchable.SwitchDeviceStatus;
import com.braverio.remotely.ha.device.switchable.SwitchableDevice;
import com.braverio.remotely.ha.device.thermostat.ThermostatDevice;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

public enum DeviceType implements IDeviceType {
    /**
     * Arguments follow the constructor's parameter order, not the field order. After the type id
     * come the image, connection, unavailable-image, trigger-edit and trigger-select icons. Then
     * come the device class, inactive status, automation type and webservice method, then the
     * trigger and controllable flags. Last come the grid, list and disconnected-connection icons
     * and the create and edit tab icons.
     */
    LOCK(1,
            R.drawable.detail_lock, R.drawable.connection_lock,
            R.drawable.detail_lock_ua,
            R.drawable.create_trigger_lock, R.drawable.trigger_lock,
            SwitchableDevice.class, LockDeviceStatus.UNLOCKED,
            AutomationType.DEVICE, WebserviceMethod.ToggleLock,
            true, true,
            R.drawable.grid_lock, R.drawable.grid_lock_ua,
            R.drawable.list_lock_on, R.drawable.list_lock_off, R.drawable.list_lock_disabled,
            R.drawable.tab_lock_icon_create, R.drawable.tab_lock_icon_edit),

    SWITCH(2, R.drawable.detail_outlet, R.drawable.connection_switch,
            R.drawable.detail_outlet_ua,
            R.drawable.create_trigger_outlet, R.drawable.trigger_outlet,
            SwitchableDevice.class, SwitchDeviceStatus.OFF,
            AutomationType.DEVICE, WebserviceMethod.ToggleSwitch,
            true, true,
            R.drawable.grid_outlet, R.drawable.grid_outlet_ua,
            R.drawable.list_outlet_on, R.drawable.list_outlet_off, R.drawable.list_outlet_disabled,
            R.drawable.tab_outlet_icon_create, R.drawable.tab_outlet_icon_edit),

    /**
     * THERMOSTAT passes null as its inactive status, and getDefaultStatus makes up for that with a
     * new ThermostatStatus. It is the only kind that is controllable but cannot be a trigger.
     */
    THERMOSTAT(3, R.drawable.detail_thermo, R.drawable.connection_thermostat,
            R.drawable.detail_thermo_ua,
            R.drawable.create_trigger_thermostat, R.drawable.DEAD_BEEF_DRAWABLE_ID,
            ThermostatDevice.class, null,
            AutomationType.DEVICE, WebserviceMethod.UpdateThermostat,
            false, true,
            R.drawable.grid_thermo, R.drawable.grid_thermo_ua,
            R.drawable.list_thermo_on, R.drawable.list_thermo_off, R.drawable.list_thermo_disabled,
            R.drawable.tabs_trigger_selector_red, R.drawable.tabs_trigger_selector_blue),

    /**
     * The four sensor kinds use AutomationType.SENSOR and pass no status-update method, so
     * getCapability returns null for them. They can trigger automations but are not controllable.
     */
    MOISTURE_SENSOR(4, R.drawable.detail_moisture, R.drawable.DEAD_BEEF_DRAWABLE_ID,
            R.drawable.detail_moisture_ua,
            R.drawable.create_trigger_moisture, R.drawable.trigger_moisture,
            DefaultDevice.class, MoistureDeviceStatus.DRY,
            AutomationType.SENSOR, null,
            true, false,
            R.drawable.grid_moisture, R.drawable.grid_moisture_ua,
            R.drawable.list_moisture_on, R.drawable.list_moisture_off, R.drawable.DEAD_BEEF_DRAWABLE_ID,
            R.drawable.tab_moisture_icon_create, R.drawable.tab_moisture_icon_edit),

    MOTION_SENSOR(5, R.drawable.detail_motion, R.drawable.DEAD_BEEF_DRAWABLE_ID,
            R.drawable.detail_motion_ua,
            R.drawable.create_trigger_motion, R.drawable.trigger_motion,
            DefaultDevice.class, MotionDeviceStatus.INACTIVE,
            AutomationType.SENSOR, null,
            true, false,
            R.drawable.grid_motion, R.drawable.grid_motion_ua,
            R.drawable.list_motion_on, R.drawable.list_motion_off, R.drawable.DEAD_BEEF_DRAWABLE_ID,
            R.drawable.tab_motion_icon_create, R.drawable.tab_motion_icon_edit),

    MULTI_SENSOR(6, R.drawable.detail_multi, R.drawable.DEAD_BEEF_DRAWABLE_ID,
            R.drawable.detail_multi_ua,
            R.drawable.create_trigger_multi, R.drawable.trigger_multi,
            DefaultDevice.class, MultiSensorDeviceStatus.CLOSED,
            AutomationType.SENSOR, null,
            true, false,
            R.drawable.grid_multi, R.drawable.grid_multi_ua,
            R.drawable.list_multi_on, R.drawable.list_multi_off, R.drawable.DEAD_BEEF_DRAWABLE_ID,
            R.drawable.tab_multi_icon_create, R.drawable.tab_multi_icon_edit),

    PROXIMITY(7, R.drawable.detail_presence, R.drawable.DEAD_BEEF_DRAWABLE_ID,
            R.drawable.detail_presence_ua,
            R.drawable.create_trigger_fob, R.drawable.trigger_fob,
            DefaultDevice.class, ProximityDeviceStatus.NOT_PRESENT,
            AutomationType.SENSOR, null,
            true, false,
            R.drawable.grid_presence, R.drawable.grid_presence_ua,
            R.drawable.list_presence_on, R.drawable.list_presence_off, R.drawable.DEAD_BEEF_DRAWABLE_ID,
            R.drawable.tab_proximity_icon_create, R.drawable.tab_proximity_icon_edit);
    /**
     * Tag for the error entry that findStatusByName logs when a status text is not recognized.
     */
    private static final String LOG_TAG = DeviceType.class.getSimpleName();

    private final int mTypeId;
    private final int mImageResId;
    private final int mUaImageResId;
    private final int mConnectionIconResId;
    private final int mTriggerEditIcon;
    private final int mTriggerSelectIcon;
    /**
     * Public, like the two list-icon fields, so callers can read it directly as well as through
     * getDeviceClass.
     */
    public final Class<? extends IDevice> mEntityClass;
    private final IDeviceStatus mInactiveStatus;
    /**
     * Package-private and without a getter here, so only code in this package reads a kind's
     * automation type.
     */
    final AutomationType mAutomationType;
    private final boolean mAutomationTrigger;
    private final boolean mAutomationControllable;
    private final WebserviceMethod mStatusUpdateMethod;
    private final int mGridAvailableIcon;
    private final int mGridUnavailableIcon;
    public final int mSimpleCreateListActiveIcon;
    public final int mSimpleCreateListInactiveIcon;
    private final int mConnectionIconDisconnectedResId;
    private final int mCreateTriggerTabIcon;
    private final int mEditTriggerTabIcon;

    DeviceType(int typeId,
               int imageResId,
               int connectionIconResId,
               int uaImageResId,
               int triggerEditIcon,
               int triggerSelectIcon,
               Class<? extends IDevice> entityClass,
               IDeviceStatus inactiveStatus,
               AutomationType automationType,
               WebserviceMethod statusUpdateMethod,
               boolean automationTrigger,
               boolean automationControllable,
               int gridAvailableIcon,
               int gridUnavailableIcon,
               int simpleCreateListActiveIcon,
               int simpleCreateListInactiveIcon,
               int connectionIconDisconnectedResId,
               int createTriggerTabIcon,
               int editTriggerTabIcon) {
        mTypeId = typeId;
        mImageResId = imageResId;
        mUaImageResId = uaImageResId;
        mConnectionIconResId = connectionIconResId;
        mTriggerEditIcon = triggerEditIcon;
        mTriggerSelectIcon = triggerSelectIcon;
        mEntityClass = entityClass;
        mInactiveStatus = inactiveStatus;
        mAutomationType = automationType;
        mAutomationTrigger = automationTrigger;
        mAutomationControllable = automationControllable;
        mStatusUpdateMethod = statusUpdateMethod;
        mGridAvailableIcon = gridAvailableIcon;
        mGridUnavailableIcon = gridUnavailableIcon;
        mSimpleCreateListActiveIcon = simpleCreateListActiveIcon;
        mSimpleCreateListInactiveIcon = simpleCreateListInactiveIcon;
        mConnectionIconDisconnectedResId = connectionIconDisconnectedResId;
        mCreateTriggerTabIcon = createTriggerTabIcon;
        mEditTriggerTabIcon = editTriggerTabIcon;
    }

    /**
     * Returns the stored WebserviceMethod as a WebserviceCommand; the result is null for the four
     * sensor kinds.
     */
    @Override
    public final WebserviceCommand getCapability() {
        return mStatusUpdateMethod;
    }

    @Override
    public final int getIconRes() {
        return mImageResId;
    }

    @Override
    public final int getUnavailableIconRes() {
        return mUaImageResId;
    }

    @Override
    public final int getConnectionIconRes() {
        return mConnectionIconResId;
    }

    @Override
    public final int getTriggerEditIconRes() {
        return mTriggerEditIcon;
    }

    @Override
    public final int getTriggerSelectIconRes() {
        return mTriggerSelectIcon;
    }

    /**
     * For THERMOSTAT, whose stored status is null, each call builds a new ThermostatStatus; every
     * other kind returns its one stored status object.
     */
    @Override
    public final IDeviceStatus getDefaultStatus() {
        return this == THERMOSTAT? new ThermostatStatus() : mInactiveStatus;
    }

    @Override
    public final int getTypeId() {
        return mTypeId;
    }

    @Override
    public final Class<? extends IDevice> getDeviceClass() {
        return mEntityClass;
    }

    @Override
    public final boolean isAutomationTrigger() {
        return mAutomationTrigger;
    }

    @Override
    public final boolean isAutomationControllable() {
        return mAutomationControllable;
    }

    @Override
    public final int getGridAvailableIconRes() {
        return mGridAvailableIcon;
    }

    @Override
    public final int getGridUnavailableIconRes() {
        return mGridUnavailableIcon;
    }

    @Override
    public final int getListActiveIconRes() {
        return mSimpleCreateListActiveIcon;
    }

    @Override
    public final int getListInactiveIconRes() {
        return mSimpleCreateListInactiveIcon;
    }

    @Override
    public final int getConnectionDisconnectedIconRes() {
        return mConnectionIconDisconnectedResId;
    }

    @Override
    public final int getCreateTriggerTabIconRes() {
        return mCreateTriggerTabIcon;
    }

    @Override
    public final int getEditTriggerTabIconRes() {
        return mEditTriggerTabIcon;
    }

    /**
     * Scans values() in declaration order and returns null for an id with no kind; for example, 8
     * or 0 gives null, while 3 gives THERMOSTAT.
     */
    public static DeviceType fromTypeId(final int typeId) {
        for (DeviceType deviceType : values()) {
            if (deviceType.mTypeId == typeId) {
                return deviceType;
            }
        }
        return null;
    }

    /**
     * Returns null without logging when either argument is null; it logs only when a non-null text
     * matches no status.
     */
    public static IDeviceStatus findStatusByName(DeviceType deviceType, final String statusText) {
        if (statusText != null && deviceType != null) {
            // The candidates come from the default status, so a THERMOSTAT lookup goes through a
            // newly built ThermostatStatus.
            final IDeviceStatus[] deviceStatuses = deviceType.getDefaultStatus().getAllStatuses();
            for (IDeviceStatus deviceStatus : deviceStatuses) {
                // The comparison is exact and case-sensitive on the protocol value, and the first
                // match in array order is returned.
                if (statusText.equals(deviceStatus.getProtocolValue())) {
                    return deviceStatus;
                }
            }
            final String message = "Unsupported status type: " + statusText + " for device: " + deviceType;
            // The exception is never thrown; it is handed to Log.e so the log entry carries a
            // stack trace of this lookup.
            final Exception exception = new Exception();
            Log.e(LOG_TAG, message, exception);
        }
        return null;
    }

    /**
     * Matches on the numeric status code. Unlike findStatusByName, an unmatched code returns null
     * without any log entry.
     */
    public static IDeviceStatus findStatusById(DeviceType deviceType, int statusId) {
        if (deviceType != null) {
            for (IDeviceStatus status : deviceType.getDefaultStatus().getAllStatuses()) {
                if (statusId == status.getStatusCode()) {
                    return status;
                }
            }
        }
        return null;
    }
}
