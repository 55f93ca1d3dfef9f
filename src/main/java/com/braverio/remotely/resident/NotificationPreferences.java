/*
 * Serializable set of flags for the channels a resident wants notifications on: email, SMS and
 * voice.
 */
package com.braverio.remotely.resident;

import java.io.Serializable;

public class NotificationPreferences implements Serializable {
    public boolean notifyByEmail;
    public boolean notifyBySms;
    public boolean notifyByVoice;
}
