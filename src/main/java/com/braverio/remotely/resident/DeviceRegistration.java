/*
 * Request body for device registration; Gson writes the two fields under the JSON keys os and
 * registrationId.
 */
package com.braverio.remotely.resident;

import com.google.gson.annotations.SerializedName;

public final class DeviceRegistration {
    @SerializedName("os")
    String osName;
    @SerializedName("registrationId")
    String registrationId;
}
