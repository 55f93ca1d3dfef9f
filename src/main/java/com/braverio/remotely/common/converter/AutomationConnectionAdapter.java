/*
 * Converts automation connections to and from JSON by concrete class. Reading takes the integer
 * eventCode member and looks up its EventCode. Gson then builds whatever class that code's
 * mConnectionType names from the same object. Writing picks one of three concrete classes by
 * instanceof and serializes the object as that class.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.braverio.remotely.ha.automation.AlertConnection;
import com.braverio.remotely.ha.automation.DeviceConnection;
import com.braverio.remotely.ha.automation.EventCode;
import com.braverio.remotely.ha.automation.IAutomationConnection;
import com.braverio.remotely.ha.client.UpdateThermostatConnection;

import java.lang.reflect.Type;

public class AutomationConnectionAdapter implements JsonDeserializer, JsonSerializer {
    private final static String TAG = AutomationConnectionAdapter.class.getSimpleName();

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObj = json.getAsJsonObject();

        EventCode code = EventCode.fromId(jsonObj.get("eventCode").getAsInt());
        // If the code's mConnectionType is AlertConnection, for example, the whole object is read
        // as an AlertConnection; an id with no EventCode yields null.
        IAutomationConnection connection = code == null
            ? null
            : (IAutomationConnection) context.deserialize(jsonObj, code.mConnectionType);

        return connection;
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        IAutomationConnection connection = (IAutomationConnection) src;

        // The checks run in order and stop at the first match; an object of none of the three
        // classes gives null instead of a JSON element.
        return connection instanceof DeviceConnection
            ? context.serialize(connection, DeviceConnection.class)

            : connection instanceof AlertConnection
            ? context.serialize(connection, AlertConnection.class)

            : connection instanceof UpdateThermostatConnection
            ? context.serialize(connection, UpdateThermostatConnection.class)

            : null
        ;
    }
}
