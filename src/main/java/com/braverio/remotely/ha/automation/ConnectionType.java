package com.braverio.remotely.ha.automation;

/**
 * Types of automation connections and their implementing classes.
 */
public enum ConnectionType {
    /**
     * A connection to a device.
     */
    DEVICE_CONNECTION(DeviceConnection.class),

    /**
     * A connection to an alert.
     */
    ALERT_CONNECTION(AlertConnection.class);

    /**
     * Class used for connections of this type, fixed at construction.
     */
    private Class<? extends IAutomationConnection> mConnectionClass;

    ConnectionType(Class<? extends IAutomationConnection> connectionClass) {
        mConnectionClass = connectionClass;
    }
}
