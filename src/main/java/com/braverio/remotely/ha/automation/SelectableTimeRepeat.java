package com.braverio.remotely.ha.automation;

import java.io.Serializable;

/**
 * Pairs a TimeRepeat with a selection flag and a label. isEnabled reports the selection.
 */
public class SelectableTimeRepeat implements AutomationEnabledState, Serializable {

    TimeRepeat mRepeat;
    boolean mSelected;
    String mLabel;

    @Override public final boolean isEnabled() {
        return mSelected;
    }

    @Override public final void setEnabled(boolean enabled) {
        mSelected = enabled;
    }

    @Override public final String getName() {
        return mLabel;
    }
}
