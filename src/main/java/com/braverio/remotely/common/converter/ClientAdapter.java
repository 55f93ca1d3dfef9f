/*
 * Turns a JSON object into an anonymous TypedMarker that keeps the JsonObject in a field and reads
 * none of its members; the type argument and the context are ignored.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.braverio.remotely.commons.client.TypedMarker;

import java.lang.reflect.Type;

public final class ClientAdapter implements JsonDeserializer {

    @Override
    public final Object deserialize(final JsonElement json, Type unused, JsonDeserializationContext context) {
        return new TypedMarker() {
            // getAsJsonObject throws for input that is not a JSON object.
            final JsonObject jobj = json.getAsJsonObject();
        };
    }

}
