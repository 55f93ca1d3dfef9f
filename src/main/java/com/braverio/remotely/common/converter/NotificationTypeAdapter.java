/*
 * Reads a JSON string code from the web service and maps it to a NotificationType through
 * NotificationType.fromWebserviceCode, returning that lookup's result as it is.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.braverio.remotely.notification.NotificationType;

import java.lang.reflect.Type;

public final class NotificationTypeAdapter implements JsonDeserializer {

    @Override
    public final Object deserialize(JsonElement json, Type unused, JsonDeserializationContext context) {
        String jNotificationType = json.getAsString();
        NotificationType notificationType = NotificationType.fromWebserviceCode(jNotificationType);

        return notificationType;
    }

}
