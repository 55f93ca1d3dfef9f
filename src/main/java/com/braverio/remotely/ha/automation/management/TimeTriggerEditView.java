/*
 * Host contract shared by both trigger edit screens: the automation and page mode, a trigger
 * setter, and run and repeats taps.
 */
package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.automation.IAutomationTrigger;

public interface TimeTriggerEditView extends BaseFragment.Checkable
{
    void setTrigger(IAutomationTrigger trigger);
    IAutomation getAutomation();
    PageMode getPageMode();
    void onRunClicked();
    void onRepeatsClicked();
}
