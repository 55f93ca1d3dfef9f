/*
 * Gson shape of the notifications response: notices keyed by integer, plus an unread-count field.
 */
package com.braverio.remotely.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class NotificationState implements Serializable {
    @SerializedName("Notices")
    HashMap<Integer, Notification> mNotifications;

    @SerializedName("Unread Notice Count")
    private int unreadCount;

}
