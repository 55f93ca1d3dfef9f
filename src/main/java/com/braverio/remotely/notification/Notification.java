/*
 * Gson-mapped notification record whose natural order puts the newer createdDate first; the
 * repository sorts by it and drops records whose mType is null.
 */
package com.braverio.remotely.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class Notification implements Serializable, Comparable {
    @SerializedName("id")
    int id;
    @SerializedName("subject")
    String subject;
    @SerializedName("content")
    String content;
    @SerializedName("createdDate")
    DateTime createdDate;
    @SerializedName("readStatus")
    boolean readStatus;
    @SerializedName("type")
    NotificationType mType;
    @SerializedName("workOrderId")
    public int workOrderId;

    /**
     * The receiver and argument are swapped so that a newer item compared against an older one
     * returns a negative value and sorts earlier.
     */
    public int compareTo(Object o) {
        return ((Notification) o).createdDate.compareTo(this.createdDate);
    }

}
