/*
 * Maps numeric automation event ids to a device type, a status and the Gson type used for the
 * connection class. Device-status events use DeviceConnection<IDeviceStatus>, thermostat mode and
 * fan events use ThermostatConnection, and alert events use AlertConnection with no device type.
 * fromId scans the constants for the first one whose id matches and returns null when none does.
 */
package com.braverio.remotely.ha.automation;

import com.google.gson.reflect.TypeToken;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IStatus;
import com.braverio.remotely.ha.device.common.DeviceType;
import com.braverio.remotely.ha.device.defaultdevice.MoistureDeviceStatus;
import com.braverio.remotely.ha.device.defaultdevice.MotionDeviceStatus;
import com.braverio.remotely.ha.device.defaultdevice.MultiSensorDeviceStatus;
import com.braverio.remotely.ha.device.defaultdevice.ProximityDeviceStatus;
import com.braverio.remotely.ha.device.switchable.LockDeviceStatus;
import com.braverio.remotely.ha.device.switchable.SwitchDeviceStatus;
import com.braverio.remotely.ha.device.thermostat.ThermostatFanMode;
import com.braverio.remotely.ha.device.thermostat.ThermostatMode;

import java.lang.reflect.Type;

/* AUTOMATION EVENT CODES ***************************************************************** */
@Deprecated
public enum EventCode {
    /* DEVICE STATUS EVENTS ********************************************************************* */
    MOISTURE_SENSOR_WET(1,
            DeviceType.MOISTURE_SENSOR,
            MoistureDeviceStatus.WET,
            new TypeToken<DeviceConnection<IDeviceStatus>>() {
            }.getType()),
    /**
     * Each anonymous TypeToken subclass keeps the generic argument, so getType returns the full
     * parameterized DeviceConnection type rather than the raw class.
     */
    MOISTURE_SENSOR_DRY(2,
            DeviceType.MOISTURE_SENSOR,
            MoistureDeviceStatus.DRY,
            new TypeToken<DeviceConnection<IDeviceStatus>>() {
            }.getType()),

    MOTION_SENSOR_ACTIVE(3,
            DeviceType.MOTION_SENSOR,
            MotionDeviceStatus.ACTIVE,
            new TypeToken<DeviceConnection<IDeviceStatus>>() {
            }.getType()),
    /**
     * Ids do not follow declaration order (11 sits between 3 and 4), so lookups must go by mId,
     * not by ordinal.
     */
    MOTION_SENSOR_INACTIVE(11,
            DeviceType.MOTION_SENSOR,
            MotionDeviceStatus.INACTIVE,
            new TypeToken<DeviceConnection<IDeviceStatus>>() {
            }.getType()),

    LOCK_LOCKED(4,
            DeviceType.LOCK,
            LockDeviceStatus.LOCKED,
            new TypeToken<DeviceConnection<IDeviceStatus>>() {
            }.getType()),
    LOCK_UNLOCKED(5,
            DeviceType.LOCK,
            LockDeviceStatus.UNLOCKED,
            new TypeToken<DeviceConnection<IDeviceStatus>>() {
            }.getType()),

    SWITCH_ON(6,
            DeviceType.SWITCH,
            SwitchDeviceStatus.ON,
            new TypeToken<DeviceConnection<IDeviceStatus>>() {
            }.getType()),
    SWITCH_OFF(7,
            DeviceType.SWITCH,
            SwitchDeviceStatus.OFF,
            new TypeToken<DeviceConnection<IDeviceStatus>>() {
            }.getType()),

    MULTI_SENSOR_OPEN(12,
            DeviceType.MULTI_SENSOR,
            MultiSensorDeviceStatus.OPEN,
            new TypeToken<DeviceConnection<IDeviceStatus>>() {
            }.getType()),
    MULTI_SENSOR_CLOSED(13,
            DeviceType.MULTI_SENSOR,
            MultiSensorDeviceStatus.CLOSED,
            new TypeToken<DeviceConnection<IDeviceStatus>>() {
            }.getType()),

    PROXIMITY_PRESENT(14,
            DeviceType.PROXIMITY,
            ProximityDeviceStatus.PRESENT,
            new TypeToken<DeviceConnection<IDeviceStatus>>() {
            }.getType()),
    PROXIMITY_NOT_PRESENT(15,
            DeviceType.PROXIMITY,
            ProximityDeviceStatus.NOT_PRESENT,
            new TypeToken<DeviceConnection<IDeviceStatus>>() {
            }.getType()),



    /* THERMOSTAT DEVICE EVENTS ***************************************************************** */
    THERMOSTAT_COOL(17,
            DeviceType.THERMOSTAT,
            ThermostatMode.COOL,
            new TypeToken<ThermostatConnection>() {
            }.getType()),
    /**
     * Thermostat events carry a ThermostatMode status and deserialize as ThermostatConnection.
     */
    THERMOSTAT_HEAT(18,
            DeviceType.THERMOSTAT,
            ThermostatMode.HEAT,
            new TypeToken<ThermostatConnection>() {
            }.getType()),
    THERMOSTAT_MODE_OFF(19,
            DeviceType.THERMOSTAT,
            ThermostatMode.OFF,
            new TypeToken<ThermostatConnection>() {
            }.getType()),

    /**
     * Fan-mode events use ThermostatFanMode statuses but the same ThermostatConnection type as the
     * mode events.
     */
    THERMOSTAT_ON(20,
            DeviceType.THERMOSTAT,
            ThermostatFanMode.ON,
            new TypeToken<ThermostatConnection>() {
            }.getType()),
    THERMOSTAT_AUTO(21,
            DeviceType.THERMOSTAT,
            ThermostatFanMode.AUTO,
            new TypeToken<ThermostatConnection>() {
            }.getType()),
    THERMOSTAT_CIRCULATE(22,
            DeviceType.THERMOSTAT,
            ThermostatFanMode.CIRCULATE,
            new TypeToken<ThermostatConnection>() {
            }.getType()),

    /* ALERT EVENTS ***************************************************************************** */
    ALERT_NOTIFY_ME_EMAIL(8,
            null,
            AlertConnectionType.NOTIFY_ME_EMAIL,
            AlertConnection.class),
    /**
     * Alert events pass a null DeviceType, so mType is null for every alert constant.
     */
    ALERT_NOTIFY_ME_SMS(9,
            null,
            AlertConnectionType.NOTIFY_ME_SMS,
            AlertConnection.class),
    ALERT_NOTIFY_ALL(16,
            null,
            AlertConnectionType.NOTIFY_ALL,
            AlertConnection.class);

    /* FIELDS *********************************************************************************** */
    private int mId;
    private DeviceType mType;
    /**
     * Public and non-final, so code elsewhere can read it and reassign it on the shared constant.
     */
    public IStatus mStatus;
    /**
     * Either a parameterized type from TypeToken or a plain Class, both usable as a Gson target
     * type.
     */
    public Type mConnectionType;

    EventCode(int id, DeviceType type, IStatus status, Type connectionType) {
        this.mId = id;
        this.mType = type;
        this.mStatus = status;
        this.mConnectionType = connectionType;
    }

    /**
     * A linear scan over values(), which copies the constant array on each call.
     */
    public static EventCode fromId(int id) {
        for(EventCode event : values()) {
            if(event.mId == id) {
                // Returns the first match; no two constants share an id.
                return event;
            }
        }
        // Reached for any id with no constant, for example 10, or 0 and negative ids.
        return null;
    }
}
