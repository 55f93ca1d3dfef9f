/*
 * Request body for updating an automation that starts at a time of day. Gson writes the public
 * fields under their annotated JSON keys, and getWebserviceMethod names the webservice call the
 * body belongs to. In place of a triggering device it carries a time, a set of repeats and a time
 * register id. The devices and notifications lists hold AutomationRequestItem entries, such as the
 * nested TimeAutomationItem filled through the interface setters.
 */
package com.braverio.remotely.ha.client;

import com.google.gson.annotations.SerializedName;
import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.ha.automation.AutomationRequestItem;
import com.braverio.remotely.ha.automation.TimeRepeat;
import com.braverio.remotely.ha.automation.WebserviceMethodProvider;

import java.util.List;
import java.util.Set;

import org.joda.time.LocalTime;

public final class UpdateTimeAutomationRequest implements WebserviceMethodProvider {
    @SerializedName("name")
    public String name;
    @SerializedName("active")
    public boolean active;

    /**
     * A Set, so repeat values that are equal to each other are sent only once.
     */
    @SerializedName("repeats")
    public Set<TimeRepeat> repeats;

    /**
     * A Joda LocalTime, which is a time of day with no date and no time zone.
     */
    @SerializedName("time")
    public LocalTime time;

    /**
     * Primitive int, so a register id that is never set is sent as 0.
     */
    @SerializedName("timeRegisterId")
    public int timeRegisterId;

    @SerializedName("devices")
    public List<AutomationRequestItem> devices;

    @SerializedName("notifications")
    public List<AutomationRequestItem> notifications;

    /**
     * Built field by field through the AutomationRequestItem setters; setResponseId stores
     * a time response id here.
     */
    public static class TimeAutomationItem implements AutomationRequestItem {
        @Override
        public final void setResponseId(Integer timeResponseId) {
            this.timeResponseId = timeResponseId;
        }

        @Override
        public final void setUnitDeviceId(Integer deviceId) {
            this.unitDeviceId = deviceId;
        }

        @Override
        public final void setEventCodeId(int deviceEventCodeId) {
            this.deviceEventCodeId = deviceEventCodeId;
        }

        @Override
        public final void setActive(boolean active) {
            this.active = active;
        }

        @Override
        public final void setEventMetadata(EventMetadata eventMetadata) {
            this.eventMetadata = eventMetadata;
        }

        /**
         * Written under timeResponseId, where the device item uses deviceResponseId; the type is
         * Integer, so the id may stay null, and default Gson settings then leave it out of the
         * JSON.
         */
        @SerializedName("timeResponseId")
        public Integer timeResponseId;
        @SerializedName("unitDeviceId")
        public Integer unitDeviceId;
        @SerializedName("deviceEventCodeId")
        public int deviceEventCodeId;
        @SerializedName("active")
        public boolean active;
        /**
         * Private, so code outside the class sets it only through setEventMetadata; Gson still
         * writes it under eventMetaData.
         */
        @SerializedName("eventMetaData")
        private EventMetadata eventMetadata;
    }

    /**
     * Ties this body to the UpdateTimeAutomation webservice call.
     */
    @Override
    public WebserviceMethod getWebserviceMethod() {
        return WebserviceMethod.UpdateTimeAutomation;
    }

}
