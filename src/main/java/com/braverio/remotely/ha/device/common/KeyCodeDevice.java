/*
 * Gson-mapped holder of one device id under the JSON key deviceId.
 */
package com.braverio.remotely.ha.device.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KeyCodeDevice implements Serializable {

    @SerializedName("deviceId")
    public int mDeviceId;

}
