package com.braverio.remotely.ha.automation;

import com.braverio.remotely.ha.client.UpdateTimeAutomationRequest;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A converter for time automations that filters out empty/unformed automations connections before submission.
 *
 */
public final class TimeAutomationConverter implements AutomationConverter2 {

    @Override
    public final WebserviceMethodProvider convert(IAutomation automation) {
        // Builds a new request and does not modify the automation. Throws ClassCastException for
        // anything that is not an ITimeAutomation.
        ITimeAutomation timeAutomation = (ITimeAutomation) automation;

        List<AutomationEventListener> deviceEntries = new ArrayList<AutomationEventListener>(timeAutomation.getConnections().size());
        for (IDeviceConnection connection : timeAutomation.getConnections()) {
            // Unsaved connections that are inactive are left out of the request.
            if (connection.getId() == 0 && connection.isActive() == false) {
                // Remove entirely
                continue;
            }

            // Check status type for special handling
            if (connection.getTriggerStatus() instanceof ThermostatStatus) {
                // Must use special handling to build up automation correctly
                AutomationHelper.addEventEntries(deviceEntries, connection, UpdateTimeAutomationRequest.TimeAutomationItem.class);
            } else {
                UpdateTimeAutomationRequest.TimeAutomationItem item = new UpdateTimeAutomationRequest.TimeAutomationItem();

                // Build time automation device entry
                item.active = connection.isActive();
                // The saved connection id doubles as the response id. It is 0 for a new
                // connection.
                item.timeResponseId = connection.getId();
                item.deviceEventCodeId = connection.getTriggerStatus().getStatusCode();
                item.unitDeviceId = connection.getDevice().getId();

                deviceEntries.add(item);
            }
        }

        // Add valid alerts to overall list
        List<AutomationEventListener> alertEntries = new ArrayList<AutomationEventListener>(timeAutomation.getConnections().size());
        for (IAlertConnection connection : timeAutomation.getAlertConnections()) {
            if (connection.getId() == 0 && connection.isActive() == false) {
                // Remove entirely
                continue;
            }

            // Alerts are sent as items of the same type as devices.
            UpdateTimeAutomationRequest.TimeAutomationItem item = new UpdateTimeAutomationRequest.TimeAutomationItem();

            item.active = connection.isActive();
            item.timeResponseId = connection.getId();
            item.deviceEventCodeId = connection.getType().mId;
            // Alerts are not tied to a device.
            item.unitDeviceId = null;

            alertEntries.add(item);
        }

        // Gather repeat set
        Set<TimeRepeat> repeats = timeAutomation.getRepeats();

        // An empty repeat set means the automation runs once. A new set is built so the
        // automation's own set is not changed.
        if (repeats.isEmpty()) {
            // Need to add one time repeat
            repeats = new HashSet<TimeRepeat>(1);
            repeats.add(TimeRepeat.ONCE);
        }

        // Build overall request object
        UpdateTimeAutomationRequest request = new UpdateTimeAutomationRequest();
        request.timeRegisterId = timeAutomation.getEventRegisterId();
        request.active = timeAutomation.isActive();
        request.name = timeAutomation.getLabel();
        request.time = timeAutomation.getTriggerTime();
        request.devices = deviceEntries;
        request.notifications = alertEntries;
        request.repeats = repeats;

        return request;
    }
}
