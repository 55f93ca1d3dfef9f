/*
 * Deserializes an automation whose concrete class is chosen by its integer typeId member.
 * AutomationType.fromTypeId maps the id to a type, and the same JSON object is then read as that
 * type's mAutomationClass.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.automation.create.AutomationType;

import java.lang.reflect.Type;

public class AutomationTypeAdapter implements JsonDeserializer {
    private final static String TAG = AutomationTypeAdapter.class.getSimpleName();

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jobject = json.getAsJsonObject();
        // The typeId member must be present, because its primitive is read without a check.
        JsonPrimitive jtypeId = jobject.getAsJsonPrimitive("typeId");

        AutomationType type = AutomationType.fromTypeId(jtypeId.getAsInt());
        // An id with no matching type gives null instead of an automation.
        IAutomation automation = type == null
            ? null
            : (IAutomation) context.deserialize(jobject, type.mAutomationClass)
        ;

        return automation;
    }
}
