package com.braverio.remotely.ha.automation;

/**
 * An automation connection that sends an alert.
 */
public interface IAlertConnection extends IAutomationConnection {

    /**
     * Get the type of this alert connection.
     * This type specifies the delivery mechanism for the alert.
     * @return The alert's type.
     */
    AlertConnectionType getType();
}
