package com.braverio.remotely.ha.automation;

import com.braverio.remotely.common.BaseFragment.Checkable;

import java.util.ArrayList;

/**
 * A Checkable list of automations. getAutomations returns the ArrayList type, not a plain List.
 */
public interface AutomationListView extends Checkable {
    public void addAutomation(IAutomation automation);
    public void addAutomation(IAutomation automation, boolean clearListAfter);
    public void removeAutomation(IAutomation automation);
    public void updateAutomation(IAutomation automation);

    public ArrayList<IAutomation> getAutomations();

    public void refresh();
}
