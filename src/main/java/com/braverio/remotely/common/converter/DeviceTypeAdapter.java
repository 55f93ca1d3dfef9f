/*
 * Reads a bare JSON integer as a DeviceType through DeviceType.fromTypeId and returns that
 * lookup's result unchanged.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.braverio.remotely.ha.device.common.DeviceType;

import java.lang.reflect.Type;

public final class DeviceTypeAdapter implements JsonDeserializer {

    @Override
    public final Object deserialize(JsonElement json, Type unused, JsonDeserializationContext context) {
        DeviceType deviceType = DeviceType.fromTypeId(json.getAsInt());
        return deviceType;
    }

}
