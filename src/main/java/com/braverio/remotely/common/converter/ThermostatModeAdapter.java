/*
 * Converts ThermostatMode to and from a JSON primitive. Reading looks the string up with
 * ThermostatMode.fromModeId, and writing emits the mode's mUpdateModeId.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.braverio.remotely.ha.device.thermostat.ThermostatMode;

import java.lang.reflect.Type;

public final class ThermostatModeAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public final Object deserialize(JsonElement json, Type unused, JsonDeserializationContext context) {
        // getAsString also accepts a JSON number, so a numeric id is looked up by its text.
        return ThermostatMode.fromModeId(json.getAsString());
    }

    @Override
    public final JsonElement serialize(Object src, Type srcType, JsonSerializationContext context) {
        ThermostatMode mode = (ThermostatMode) src;
        return new JsonPrimitive(mode.mUpdateModeId);
    }

}
