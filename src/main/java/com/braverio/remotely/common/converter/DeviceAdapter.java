/*
 * Deserializes a device whose class is chosen by its integer type member, then resolves its status
 * separately. DeviceType.fromTypeId maps the type id, and an unknown id falls back to
 * DefaultDevice. The status string is looked up by name within that device type. A missing or
 * JSON-null status leaves the device with a null status.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.device.common.DeviceType;
import com.braverio.remotely.ha.device.defaultdevice.DefaultDevice;

import java.lang.reflect.Type;

public final class DeviceAdapter implements JsonDeserializer {

    @Override
    public final Object deserialize(JsonElement json, Type unused, JsonDeserializationContext context) {
        JsonObject jobject = json.getAsJsonObject();
        JsonPrimitive jtype = jobject.getAsJsonPrimitive("type");

        DeviceType deviceType = DeviceType.fromTypeId(jtype.getAsInt());
        IDevice device = (IDevice) context.deserialize(
            json, deviceType==null ? DefaultDevice.class : deviceType.mEntityClass
        );
        JsonElement jstatus = jobject.get("status");

        IDeviceStatus status =
            ( jstatus==null || jstatus.isJsonNull() )
                ? null
                : DeviceType.findStatusByName(deviceType, jstatus.getAsString())
        ;
        // setStatus runs on every path, so it replaces any status the reflective read may have
        // set.
        device.setStatus(status);

        return device;
    }

}
