/*
 * Carries one push message's fields; only code in the startup package can fill and read them.
 */
package com.braverio.remotely.startup;

/**
 * A plain holder of six strings. Fields are package-private and have no accessors.
 */
public final class PushMessage {
    String type;
    String subject;
    String message;
    String workorderId;
    String noteId;
    String residentId;
}
