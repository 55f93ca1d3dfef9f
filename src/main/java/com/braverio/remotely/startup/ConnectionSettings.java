package com.braverio.remotely.startup;

/**
 * A plain holder of six strings. Fields are package-private and have no accessors.
 */
public final class ConnectionSettings {
    String primary;
    String secondary;
    String tertiary;
    String quaternary;
    String quinary;
    String senary;
}
