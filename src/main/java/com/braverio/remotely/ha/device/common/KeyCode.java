/*
 * Gson-mapped key code whose private fields carry the JSON keys unitDeviceId, id, name, slot and
 * code, and which are exposed through the plain IKeyCode getters and setters.
 */
package com.braverio.remotely.ha.device.common;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class KeyCode implements IKeyCode {

    @SerializedName("unitDeviceId")
    private int mDeviceId;
    @SerializedName("id")
    private Integer mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("slot")
    private Integer mSlot;
    @SerializedName("code")
    private String mCode;


    @Override
    public final Integer getId() {
        return mId;
    }

    @Override
    public final void setId(final Integer id) {
        mId = id;
    }

    @Override
    public final String getName() {
        return mName;
    }

    @Override
    public final void setName(final String name) {
        mName = name;
    }

    @Override
    public final Integer getSlot() {
        return mSlot;
    }

    @Override
    public final void setSlot(final Integer slot) {
        mSlot = slot;
    }

    @Override
    public final String getCode() {
        return mCode;
    }

    @Override
    public final void setCode(final String code) {
        mCode = code;
    }

    @Override
    public final int getDeviceId() {
        return mDeviceId;
    }

    @Override
    public final void setDeviceId(final int deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * Builds the one-entry IDeletable parameter map from the id alone; an id of 42 gives keycodeId
     * mapped to "42". Because mId is an Integer, String.valueOf turns a null id into the text
     * "null".
     */
    @Override
    public final Map<String, String> getParams() {
        final HashMap<String, String> map = new HashMap<String, String>(1);
        map.put("keycodeId", String.valueOf(mId));
        return map;
    }
}
