package com.braverio.remotely.ha.automation;

import com.braverio.remotely.ha.client.UpdateDeviceAutomationRequest;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The cast requires an IDeviceAutomation; any other IAutomation throws ClassCastException.
 */
public final class AutomationConverter implements AutomationConverter2 {
  @Override
  public final WebserviceMethodProvider convert(IAutomation automation) {
    IDeviceAutomation<?> deviceAutomation = (IDeviceAutomation<?>) automation;

    List<AutomationEventListener> items = new ArrayList<>(deviceAutomation.getConnections().size());
    for (IDeviceConnection connection : deviceAutomation.getConnections()) {
      // Entries that were never saved (id 0) and are inactive are left out. Saved inactive entries
      // are still sent, with active false.
      if (connection.getId() == 0 && !connection.isActive()) {
        continue;
      }
      // A thermostat can produce zero, one or two items (mode with temperature, and fan mode)
      // through addEventEntries.
      if (connection.getTriggerStatus() instanceof ThermostatStatus) {
        AutomationHelper.addEventEntries(items, connection, UpdateDeviceAutomationRequest.DeviceAutomationItem.class);
      } else {
        UpdateDeviceAutomationRequest.DeviceAutomationItem item = new UpdateDeviceAutomationRequest.DeviceAutomationItem();
        item.active = connection.isActive();
        item.deviceResponseId = connection.getId();
        item.deviceEventCodeId = connection.getTriggerStatus().getStatusCode();
        item.unitDeviceId = connection.getDevice().getId();
        items.add(item);
      }
    }

    List<AutomationEventListener> notifications = new ArrayList<>
        (deviceAutomation.getConnections().size());
    for (IAlertConnection connection : deviceAutomation.getAlertConnections()) {
      if (connection.getId() == 0 && !connection.isActive()) {
        continue;
      }
      UpdateDeviceAutomationRequest.DeviceAutomationItem item = new UpdateDeviceAutomationRequest
          .DeviceAutomationItem();
      item.active = connection.isActive();
      item.deviceResponseId = connection.getId();
      item.deviceEventCodeId = connection.getType().mId;
      // Alerts belong to no unit device, so this field is left null.
      item.unitDeviceId = null;
      notifications.add(item);
    }

    UpdateDeviceAutomationRequest request = new UpdateDeviceAutomationRequest();
    request.active = deviceAutomation.isActive();
    request.name = deviceAutomation.getLabel();
    request.triggeringDeviceEventCodeId = deviceAutomation.getStatus().getStatusCode();
    request.triggeringDeviceUnitId = deviceAutomation.getTriggerDevice().getId();
    request.devices = items;
    request.notifications = notifications;

    return request;
  }
}
