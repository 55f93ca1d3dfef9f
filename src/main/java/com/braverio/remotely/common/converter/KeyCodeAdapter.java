/*
 * Routes values declared as the IKeyCode interface through the concrete KeyCode class. Reading
 * builds a KeyCode from the JSON, and writing serializes the object as a KeyCode.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.braverio.remotely.ha.device.common.IKeyCode;
import com.braverio.remotely.ha.device.common.KeyCode;

import java.lang.reflect.Type;

public class KeyCodeAdapter implements JsonDeserializer, JsonSerializer {
    private final static String TAG = KeyCodeAdapter.class.getSimpleName();

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The declared type argument is ignored, so every result is a KeyCode.
        IKeyCode keyCode = context.deserialize(json, KeyCode.class);
        return keyCode;
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        IKeyCode keyCode = (IKeyCode) src;
        JsonElement element = context.serialize(keyCode, KeyCode.class);
        return element;
    }
}
