/*
 * Names an analytics event; FlurryAnalytics uses the name to start and end timed events.
 */
package com.braverio.remotely.commons.analytics;

public interface AnalyticEvent {

    String getEventName();
}
