/*
 * Builds a DeviceAutomation.Trigger from a JSON object that holds an integer eventCode and an
 * integer unitDeviceId. The event code is matched against every DeviceType to find a status and
 * the type it belongs to. DeviceFactory then creates a device of that type, gives it unitDeviceId
 * as its id, and the trigger records the status, the device and the id. When no type knows the
 * event code, null is returned.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.DeviceAutomation;
import com.braverio.remotely.ha.automation.ITriggerDevice;
import com.braverio.remotely.ha.device.common.DeviceFactory;
import com.braverio.remotely.ha.device.common.DeviceType;

import java.lang.reflect.Type;

public class DeviceTriggerAdapter implements JsonDeserializer {
    private final static String TAG = DeviceTriggerAdapter.class.getSimpleName();

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject obj = json.getAsJsonObject();

        int eventCode = obj.get("eventCode").getAsInt();
        int unitDeviceId = obj.get("unitDeviceId").getAsInt();

        IDeviceStatus status = null;
        DeviceType type = null;

        // the last device type that knows the event code wins
        for (DeviceType t : DeviceType.values()) {
            // Each hit overwrites status and type together, so the two always come from the same
            // device type.
            IDeviceStatus s = DeviceType.findStatusById(t, eventCode);
            if (s != null) {
                status = s;
                type = t;
            }
        }

        DeviceAutomation.Trigger trigger = null;

        if (status == null) {
            new Exception();
        }
        else {
            // The cast requires the factory's device for the matched type to implement
            // ITriggerDevice.
            ITriggerDevice device = (ITriggerDevice) DeviceFactory.createDevice(type);
            device.setId(unitDeviceId);

            trigger = new DeviceAutomation.Trigger();
            trigger.mTriggerStatus = status;
            trigger.mTriggerDevice = device;
            // The id is kept both on the device and on the trigger.
            trigger.mUnitDeviceId = unitDeviceId;
        }

        return trigger;
    }
}
