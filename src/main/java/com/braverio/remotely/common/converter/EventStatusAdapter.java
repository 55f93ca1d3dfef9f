/*
 * Reads a bare integer event-code id and returns the mStatus of the matching EventCode, not the
 * code itself.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.braverio.remotely.ha.automation.EventCode;

import java.lang.reflect.Type;

public final class EventStatusAdapter implements JsonDeserializer {

    @Override
    public final Object deserialize(JsonElement json, Type unused, JsonDeserializationContext context) {
        EventCode code = EventCode.fromId(json.getAsInt());
        return code.mStatus;
    }

}
