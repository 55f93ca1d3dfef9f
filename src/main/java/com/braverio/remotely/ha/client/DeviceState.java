/*
 * Gson-mapped record that pairs a numeric device id with the state text for that device.
 */
package com.braverio.remotely.ha.client;

import com.google.gson.annotations.SerializedName;

public final class DeviceState {
    @SerializedName("deviceId")
    int deviceId;
    @SerializedName("state")
    String state;
}
