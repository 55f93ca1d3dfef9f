/*
 * Maps AutomationType to and from a bare JSON integer. Reading passes the integer to
 * AutomationType.fromTypeId, and writing emits the type's mTypeId.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.braverio.remotely.ha.automation.create.AutomationType;

import java.lang.reflect.Type;

public final class AutomationTypeIdAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return AutomationType.fromTypeId(json.getAsInt());
    }

    @Override
    public JsonElement serialize(Object src, Type srcType, JsonSerializationContext context) {
        AutomationType type = (AutomationType) src;
        // A type whose mTypeId is 3 is written as the number 3, which fromTypeId reads back.
        return new JsonPrimitive(type.mTypeId);
    }
}
