/*
 * Returns a key code's label, which is its name, or null when the key code is null.
 */
package com.braverio.remotely.ha.device.common;

import android.content.Context;

public final class KeyCodeLabelHelper {

    Context context;

    IKeyCode keyCode;

    public KeyCodeLabelHelper(Context context) {
        this.context = context;
    }

    static CharSequence getLabel(IKeyCode keyCode) {
        return keyCode == null ? null : keyCode.getName();
    }

}
