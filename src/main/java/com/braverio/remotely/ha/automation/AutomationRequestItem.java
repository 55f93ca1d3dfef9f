/*
 * Common setters, so items can be filled through one interface; DeviceAutomationConverter collects
 * DeviceAutomationItems in lists of this type.
 */
package com.braverio.remotely.ha.automation;

import com.braverio.remotely.ha.client.EventMetadata;

/**
 * Setters for one item of an update request. The Integer variants take a boxed value, which may
 * be null.
 */
public interface AutomationRequestItem {
    void setEventCodeId(int eventCodeId);

    void setEventMetadata(EventMetadata data);

    void setActive(boolean active);

    void setResponseId(Integer responseId);

    void setUnitDeviceId(Integer unitDeviceId);
}
