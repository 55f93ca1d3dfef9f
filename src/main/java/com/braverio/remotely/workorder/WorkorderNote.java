/*
 * A single message on a work order, mapped to and from JSON field names by Gson and Serializable,
 * so lists of notes survive saved state. Notes order by creation time.
 */
package com.braverio.remotely.workorder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class WorkorderNote implements Serializable, Comparable {
    /**
     * These codes go to the server as the sentFrom and deliverTo values.
     */
    public static final String SENT_FROM_RESIDENT = "R";
    public static final String DELIVER_TO_SERVICE_PRO = "S";
    public static final String DELIVER_TO_COMMUNITY = "C";
    @SerializedName("id")
    private int id;
    @SerializedName("requestedActionId")
    private String requestedActionId;
    @SerializedName("workOrder")
    int workOrder;
    @SerializedName("sentOn")
    private DateTime sentOn;
    @SerializedName("dateCreated")
    DateTime dateCreated;
    @SerializedName("sentFrom")
    String sentFrom;
    @SerializedName("deliverTo")
    String deliverTo;
    @SerializedName("note")
    String note;
    @SerializedName("deliverFrom")
    private String deliverFrom;
    @SerializedName("deliverStatus")
    private String deliverStatus;
    @SerializedName("sentVia")
    private String sentVia;
    @SerializedName("sentBy")
    private String sentBy;

    @Override
    public int compareTo(Object another) {
        WorkorderNote that = (WorkorderNote)another;
        // Ascending order puts the oldest note first. A non-note argument throws
        // ClassCastException, and a null dateCreated on this note throws NullPointerException.
        return this.dateCreated.compareTo(that.dateCreated);
    }
}
