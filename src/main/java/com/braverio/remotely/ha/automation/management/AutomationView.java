package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.ha.automation.IAutomation;

/**
 * Host callbacks for the automation screen: the automation shown, plus the rename and enable-toggle
 * actions.
 */
public interface AutomationView extends BaseFragment.Checkable
{
    IAutomation getAutomation();
    void onRenameAutomation();
    void onToggleActive();
}
