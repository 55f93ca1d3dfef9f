/*
 * Writes any IStatus as one JSON primitive. Thermostat modes and fan modes write their
 * mUpdateModeId, and every other status writes getStatusCode().
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.braverio.remotely.commons.ha.device.common.IStatus;
import com.braverio.remotely.ha.device.thermostat.ThermostatFanMode;
import com.braverio.remotely.ha.device.thermostat.ThermostatMode;

import java.lang.reflect.Type;

public final class StatusSerializer implements JsonSerializer {

    @Override
    public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        IStatus status = (IStatus) src;

        // The two instanceof checks must come before the fallback, because both thermostat types
        // are also IStatus and would otherwise be written as their status code.
        return status instanceof ThermostatMode
            ? new JsonPrimitive(((ThermostatMode) status).mUpdateModeId)

            : status instanceof ThermostatFanMode
            ? new JsonPrimitive(((ThermostatFanMode) status).mUpdateModeId)

            : new JsonPrimitive(status.getStatusCode());
    }

}
