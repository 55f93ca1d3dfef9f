/*
 * Holds an editable copy of a key code. loadFrom copies an IKeyCode's fields and keeps the
 * original, the setters and generateCode change fields and set mChanged, and toKeyCode builds a
 * new KeyCode from the current values.
 */
package com.braverio.remotely.ha.device.common;

import java.io.Serializable;
import java.security.SecureRandom;

public class KeyCodeBuilder
        implements Serializable {

    private Integer mId;

    public boolean mChanged;



    /**
     * mChanged is left as it was, so a reused builder keeps an earlier change flag.
     */
    public final KeyCodeBuilder loadFrom(IKeyCode keyCode) {
        mId = keyCode.getId();
        mName = keyCode.getName();
        mSlot = keyCode.getSlot();
        mCode = keyCode.getCode();
        mDeviceId = keyCode.getDeviceId();
        mCodeGenerated = false;
        mOriginalKeyCode = keyCode;

        return this;
    }

    public final KeyCodeBuilder setName(String name) {
        mName = name;
        mChanged = true;
        return this;
    }

    public final void setCode(String code) {
        mCode = code;
        mChanged = true;
    }

    public final KeyCodeBuilder generateCode() {
        mCodeGenerated = true;
        // nextInt(999000) yields 0 to 998999, so the code runs from 1000 to 999999, four to six
        // digits; a draw of 0 gives "1000".
        mCode = String.valueOf(new SecureRandom().nextInt(999000) + 1000);
        mChanged = true;
        return this;
    }

    public final IKeyCode toKeyCode() {
        IKeyCode keyCode = new KeyCode();
        keyCode.setId(mId);
        keyCode.setName(mName);
        keyCode.setSlot(mSlot);
        keyCode.setCode(mCode);
        keyCode.setDeviceId(mDeviceId);

        return keyCode;
    }

    public int mDeviceId;

    public IKeyCode mOriginalKeyCode;

    public String mName;

    public String mCode;

    public boolean mCodeGenerated;

    public Integer mSlot;
}
