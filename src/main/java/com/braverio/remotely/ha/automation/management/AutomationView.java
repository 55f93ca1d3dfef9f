package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.ha.automation.IAutomation;

/**
 * Host callbacks for the automation screen: the automation shown, plus the delete and add-trigger
 * actions.
 */
public interface AutomationView extends BaseFragment.Checkable
{
    IAutomation getAutomation();
    void onDeleteAutomation();
    void onAddTrigger();
}
