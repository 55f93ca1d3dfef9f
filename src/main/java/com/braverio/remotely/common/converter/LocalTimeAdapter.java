/*
 * Converts a Joda LocalTime to and from a 24-hour HH:mm string.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class LocalTimeAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public final Object deserialize(JsonElement json, Type unused, JsonDeserializationContext context) {
        String dateString = json.getAsString();
        // Parsing goes through a DateTime and keeps only its time part, so "07:05" becomes
        // 07:05:00.000; a string that does not match HH:mm makes parseDateTime throw.
        DateTimeFormatter dtf = DateTimeFormat.forPattern("HH:mm");
        DateTime dt = dtf.parseDateTime(dateString);
        LocalTime localTime = dt.toLocalTime();
        return localTime;
    }

    @Override
    public final JsonElement serialize(Object src, Type srcType, JsonSerializationContext context) {
        LocalTime localTime = (LocalTime) src;
        // Seconds and milliseconds are dropped, so 07:05:30 is written as "07:05".
        return new JsonPrimitive(localTime.toString("HH:mm"));
    }

}
