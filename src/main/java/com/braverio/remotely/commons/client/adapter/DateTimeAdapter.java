/*
 * Converts Joda DateTime values to and from JSON for Gson. serialize writes the DateTime's
 * toString text as a JSON string primitive, and deserialize reads that text back through the
 * DateTime string constructor.
 */
package com.braverio.remotely.commons.client.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public final class DateTimeAdapter implements JsonDeserializer, JsonSerializer
{
    @Override
    public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context)
    {
        return new DateTime(json.getAsString());
    }

    @Override
    public final JsonElement serialize(Object src, Type type, JsonSerializationContext context)
    {
        // Any src that is not a DateTime fails this cast with a ClassCastException.
        DateTime d = (DateTime) src;
        return new JsonPrimitive(d.toString());
    }
}
