/*
 * Contract for a screen that lists automations: it runs, activates or deactivates, edits and
 * deletes single automations, exposes the current list and refreshes itself.
 */
package com.braverio.remotely.ha.automation;

import com.braverio.remotely.common.BaseFragment.Checkable;

import java.util.ArrayList;

public interface AutomationListView extends Checkable {
    public void runAutomation(IAutomation automation);
    public void setAutomationActive(IAutomation automation, boolean active);
    public void editAutomation(IAutomation automation);
    public void deleteAutomation(IAutomation automation);

    public ArrayList<IAutomation> getAutomations();

    public void refresh();
}
