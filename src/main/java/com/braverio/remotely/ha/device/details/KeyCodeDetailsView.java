/*
 * Host contract for the key code details screen: getters that onContentReady reads, and two
 * callbacks for taps on the name and code icons.
 */
package com.braverio.remotely.ha.device.details;

import com.braverio.remotely.common.BaseFragment;

public interface KeyCodeDetailsView extends BaseFragment.Checkable {
    Integer getSlot();

    String getKeyCodeName();

    String getKeyCodeValue();

    boolean hasKeyCodeValue();

    void onNameClicked();

    void onCodeClicked();
}
