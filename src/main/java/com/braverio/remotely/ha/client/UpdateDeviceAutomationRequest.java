/*
 * Request body for updating an automation that a device event starts. Gson writes the public
 * fields under their annotated JSON keys, and getWebserviceMethod names the webservice call the
 * body belongs to. The trigger is a device unit id plus an event code id. The devices and
 * notifications lists hold AutomationRequestItem entries; the nested DeviceAutomationItem is one
 * such entry, filled one value at a time through the interface setters.
 */
package com.braverio.remotely.ha.client;

import com.google.gson.annotations.SerializedName;
import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.ha.automation.AutomationRequestItem;
import com.braverio.remotely.ha.automation.WebserviceMethodProvider;

import java.util.List;

public final class UpdateDeviceAutomationRequest implements WebserviceMethodProvider {
    @SerializedName("name")
    public String name;
    @SerializedName("active")
    public boolean active;

    /**
     * Both trigger ids are primitive ints, so an unset trigger is still written, with the value 0.
     */
    @SerializedName("triggeringDeviceUnitId")
    public int triggeringDeviceUnitId;
    @SerializedName("triggeringDeviceEventCodeId")
    public int triggeringDeviceEventCodeId;

    @SerializedName("devices")
    public List<AutomationRequestItem> devices;
    @SerializedName("notifications")
    public List<AutomationRequestItem> notifications;

    /**
     * Built field by field through the AutomationRequestItem setters; each setter sets one
     * value.
     */
    public static class DeviceAutomationItem implements AutomationRequestItem {
        @Override
        public final void setResponseId(Integer deviceResponseId) {
            this.deviceResponseId = deviceResponseId;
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
         * Integer rather than int, so these ids can stay null; with default settings Gson leaves
         * null fields out of the JSON.
         */
        @SerializedName("deviceResponseId")
        public Integer deviceResponseId;
        @SerializedName("unitDeviceId")
        public Integer unitDeviceId;
        @SerializedName("deviceEventCodeId")
        public int deviceEventCodeId;
        @SerializedName("active")
        public boolean active;
        /**
         * Private, unlike the other fields, so code outside the class sets it only through
         * setEventMetadata; Gson still reads the private field and writes it under eventMetaData.
         */
        @SerializedName("eventMetaData")
        private EventMetadata eventMetadata;
    }

    /**
     * Ties this body to the UpdateDeviceAutomation webservice call.
     */
    @Override
    public WebserviceMethod getWebserviceMethod() {
        return WebserviceMethod.UpdateDeviceAutomation;
    }

}
