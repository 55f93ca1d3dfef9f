/*
 * Host callbacks for the device automation list. The list fragment reads automations and key codes
 * from the host, and row menus and empty-state buttons send their actions back to it.
 */
package com.braverio.remotely.ha.device.details;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.device.common.IKeyCode;

import java.util.ArrayList;

public interface DeviceDetailsView
    extends BaseFragment.Checkable {

    void onRunAutomation(IAutomation automation);

    void onDeleteKeyCode(IKeyCode keyCode);

    void onEditAutomation(IAutomation automation);

    void onViewKeyCode(IKeyCode keyCode);

    void onToggleAutomation(IAutomation automation);

    void onAddAutomation();

    void onCreateKeyCode();

    ArrayList<IAutomation> getAutomations();

    /**
     * When this is false, the fragment never calls getKeyCodes and shows no key code section.
     */
    boolean supportsKeyCodes();

    ArrayList<IKeyCode> getKeyCodes();
}
