/*
 * Gson adapter that writes a TimeRepeat as an object holding only its numeric id under
 * repeatCodeId and reads it back through TimeRepeat.fromId. For example, a repeat whose mId is 3
 * becomes {"repeatCodeId":3}, and reading that object calls fromId(3).
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.braverio.remotely.ha.automation.TimeRepeat;

import java.lang.reflect.Type;

public final class TimeRepeatAdapter
        implements JsonDeserializer<TimeRepeat>,
        JsonSerializer<TimeRepeat> {

    @Override
    public final TimeRepeat deserialize(final JsonElement json, final Type typeOfT,
            final JsonDeserializationContext context) {
        // A non-object element makes getAsJsonObject throw, and a missing key gives null, so
        // getAsInt then fails.
        final int repeatCodeId = json.getAsJsonObject().get("repeatCodeId").getAsInt();
        return TimeRepeat.fromId(repeatCodeId);
    }

    @Override
    public final JsonElement serialize(final TimeRepeat src, final Type typeOfSrc,
            final JsonSerializationContext context) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.add("repeatCodeId", new JsonPrimitive(src.mId));
        return jsonObject;
    }
}
