package com.braverio.remotely.ha.automation;

import java.io.Serializable;

/**
 * Pairs a TimeRepeat with a selection flag and a label. isSelected reports the selection.
 */
public class SelectableTimeRepeat implements SelectableItem, Serializable {

    TimeRepeat mRepeat;
    boolean mSelected;
    String mLabel;

    @Override public final boolean isSelected() {
        return mSelected;
    }

    @Override public final void setSelected(boolean selected) {
        mSelected = selected;
    }

    @Override public final String getName() {
        return mLabel;
    }
}
