package com.braverio.remotely.notification;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the mark-read call: the notice id and its type's webservice code.
 */
public final class NotificationReadRequest {
    @SerializedName("noticeId")
    int noticeId;

    @SerializedName("type")
    String type;
}
