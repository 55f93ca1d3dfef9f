package com.braverio.remotely.ha.automation;

import com.braverio.remotely.ha.client.EventMetadata;

/**
 * Change callbacks. The Integer variants take a boxed value, which may be null.
 */
public interface AutomationEventListener {
    void onIntChanged(int newValue);

    void onEventMetadata(EventMetadata data);

    void onBooleanChanged(boolean newValue);

    void onIntegerChanged(Integer object);

    void onIntegerSelected(Integer varToChange);
}
