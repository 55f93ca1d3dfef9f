/*
 * Reads a bare integer event-code id into a ThermostatStatus that carries the thermostat mode or
 * fan mode held as the event code's status.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.braverio.remotely.ha.automation.EventCode;
import com.braverio.remotely.ha.device.thermostat.ThermostatFanMode;
import com.braverio.remotely.ha.device.thermostat.ThermostatMode;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

import java.lang.reflect.Type;

public final class ThermostatStatusAdapter implements JsonDeserializer {

    @Override
    public final Object deserialize(JsonElement json, Type typeUnused, JsonDeserializationContext context) {
        EventCode code = EventCode.fromId(json.getAsInt());

        // An id with no EventCode yields null.
        if (code == null) {
            return null;
        }

        ThermostatStatus thermostatStatus = null;
        // A mode status fills only mMode, and a fan-mode status fills only mFanMode; the other
        // field stays as constructed.
        if (code.mStatus instanceof ThermostatMode) {
            thermostatStatus = new ThermostatStatus();
            thermostatStatus.mMode = (ThermostatMode) code.mStatus;
        }
        if (code.mStatus instanceof ThermostatFanMode) {
            thermostatStatus = new ThermostatStatus();
            thermostatStatus.mFanMode = (ThermostatFanMode) code.mStatus;
        }

        // Any other kind of status leaves thermostatStatus null, so null is returned.
        return thermostatStatus;
    }

}
