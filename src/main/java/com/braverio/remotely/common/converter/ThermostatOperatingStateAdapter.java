/*
 * Converts ThermostatOperatingState to and from a JSON primitive. Reading looks the string up with
 * ThermostatOperatingState.fromStateId, and writing emits the state's mStateId.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.braverio.remotely.commons.ha.device.common.ThermostatOperatingState;

import java.lang.reflect.Type;

public final class ThermostatOperatingStateAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public final Object deserialize(JsonElement json, Type unused, JsonDeserializationContext context) {
        // getAsString also accepts a JSON number, so a numeric state id is looked up by its text.
        return ThermostatOperatingState.fromStateId(json.getAsString());
    }

    @Override
    public final JsonElement serialize(Object src, Type srcType, JsonSerializationContext context) {
        ThermostatOperatingState mode = (ThermostatOperatingState) src;
        return new JsonPrimitive(mode.mStateId);
    }
}
