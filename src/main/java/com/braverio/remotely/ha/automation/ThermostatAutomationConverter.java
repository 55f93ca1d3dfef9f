package com.braverio.remotely.ha.automation;

import com.braverio.remotely.ha.client.UpdateThermostatConnection;
import com.braverio.remotely.ha.device.thermostat.ThermostatMode;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A converter for on demand automations that turns thermostat connections into thermostat updates
 * and filters out empty/unformed automations connections before submission.
 *
 */
public final class ThermostatAutomationConverter implements AutomationConverter2 {
    /**
     * Works on a deep copy, so removing and adding connections here leaves the caller's automation
     * unchanged. Throws ClassCastException for anything that is not an IOnDemandAutomation.
     */
    @Override
    public final WebserviceMethodProvider convert(IAutomation automation) {
        IOnDemandAutomation onDemandAutomation = AutomationHelper.deepCopyAutomation((IOnDemandAutomation) automation);

        // Iterate all device entries to add to proper lists in action
        List<ThermostatConnection> thermostatDevices = new LinkedList<ThermostatConnection>();
        {
            Iterator<? extends IDeviceConnection> deviceIt = onDemandAutomation.getConnections().iterator();
            while (deviceIt.hasNext()) {
                IDeviceConnection indexedDeviceEntry = deviceIt.next();

                // A connection with id 0 that is inactive was never saved and is switched off, so
                // nothing is sent for it.
                if (indexedDeviceEntry.getId() == 0 && indexedDeviceEntry.isActive() == false) {
                    // Remove entirely
                    deviceIt.remove();
                    continue;
                }

                // Thermostat connections are taken out here and re-added below as update
                // connections. Adding them during this loop would break the iterator.
                if (indexedDeviceEntry instanceof ThermostatConnection) {
                    // Gather these thermostat values for special handling
                    thermostatDevices.add((ThermostatConnection) indexedDeviceEntry);

                    // Remove from normal device values
                    deviceIt.remove();
                    continue;
                }
            }
        }

        // Handle some special thermostat handling
        for (ThermostatConnection thermostatDeviceEntry : thermostatDevices) {
            ThermostatStatus trigger = (ThermostatStatus) thermostatDeviceEntry.mTriggerStatus;
            // A thermostat with no trigger status has already been removed above, so it is dropped
            // from the result entirely.
            if (trigger == null) {
                // Not ready
                continue;
            }

            // Mode and temperature share one update connection. Fan mode gets its own below, so
            // one thermostat can yield zero, one or two entries.
            if (trigger.mMode != null || trigger.mTemperature != null) {
                UpdateThermostatConnection updateConnection = new UpdateThermostatConnection();
                updateConnection.mActive = thermostatDeviceEntry.mActive;

                // Assign proper id
                if (thermostatDeviceEntry.mId != 0) {
                    // A saved thermostat reuses the server's response id for its mode entry. An
                    // unsaved one keeps 0, which marks it as new.
                    updateConnection.mId = trigger.mModeResponseId;
                } else {
                    // Needs to be marked as unformed now (value will be 0)
                    updateConnection.mId = thermostatDeviceEntry.mId;
                }

                if (trigger.mMode != null) {
                    updateConnection.mEventCodeId = ((ThermostatMode) trigger.mMode).mEventCodeId;
                }

                updateConnection.mUnitDeviceId = thermostatDeviceEntry.mDevice.getId();

                if (trigger.mTemperature != null) {
                    updateConnection.mTemperature = trigger.mTemperature;
                }

                onDemandAutomation.getConnections().add(updateConnection);
            }

            if (trigger.mFanMode != null) {
                UpdateThermostatConnection updateConnection = new UpdateThermostatConnection();
                updateConnection.mActive = thermostatDeviceEntry.mActive;

                // Assign proper id
                if (thermostatDeviceEntry.mId != 0) {
                    // Same id rule as above, using the fan mode response id.
                    updateConnection.mId = trigger.mFanModeResponseId;
                } else {
                    // Needs to be marked as unformed now (value will be 0)
                    updateConnection.mId = thermostatDeviceEntry.mId;
                }

                updateConnection.mEventCodeId = trigger.mFanMode.mEventCodeId;
                updateConnection.mUnitDeviceId = thermostatDeviceEntry.mDevice.getId();

                onDemandAutomation.getConnections().add(updateConnection);
            }
        }

        // Remove empty alert entries
        Iterator<IAlertConnection> alertIt = onDemandAutomation.getAlertConnections().iterator();
        while (alertIt.hasNext()) {
            IAlertConnection indexedAlertEntry = alertIt.next();
            // Same rule as for devices: alerts that are unsaved and inactive are dropped.
            if (indexedAlertEntry.getId() == 0 && indexedAlertEntry.isActive() == false) {
                alertIt.remove();
                continue;
            }
        }

        // The filtered copy is returned as the provider.
        return onDemandAutomation;
    }
}
