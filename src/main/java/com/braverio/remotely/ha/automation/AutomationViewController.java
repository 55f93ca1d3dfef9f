/*
 * Per-type contract for the create, management, list and detail screens of an automation. An
 * implementation joins the create activity's flow, supplies the tab page factory, shows pages by
 * type and mode, and binds one automation into each kind of view holder. T fixes the automation
 * type that every bind method takes, and V fixes the holder type for bindManagement.
 */
package com.braverio.remotely.ha.automation;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.braverio.remotely.ha.automation.create.AutomationCreateActivity;
import com.braverio.remotely.ha.automation.management.AutomationView;
import com.braverio.remotely.ha.automation.management.ConnectionDescriptionFragment;
import com.braverio.remotely.ha.automation.management.IManagementTabPageDefinition;
import com.braverio.remotely.ha.automation.management.PageMode;
import com.braverio.remotely.ha.automation.management.PageType;
import com.braverio.remotely.ha.automation.management.TimeTriggerEditView;
import com.braverio.remotely.ha.automation.management.TriggerActionLabels;
import com.braverio.remotely.ha.device.details.AutomationListItem;

public interface AutomationViewController<T extends IAutomation, U extends IAutomationConnection, V extends TriggerActionLabels> {
    public void setupCreate(AutomationCreateActivity activity, IAutomationBuilder builder);

    /**
     * The factory is typed to management page definitions, so TabPageFragmentFactory fits here.
     */
    public TabFragmentFactory<IManagementTabPageDefinition> getPageFactory();

    public void showPage(FragmentManager fragmentManager, PageType pageType, PageMode pageMode, IAutomationBuilder builder, String tag);


    /**
     * The returned boolean is decided by the implementation, from the page mode, the pager and the
     * automation.
     */
    public boolean handlePageChange(PageMode mode, ViewPager viewPager, T automation);

    public void bindAutomation(AutomationListAdapter.AutomationItemViewHolder holder, T automation);

    public void bindManagement(V holder, T automation, TimeTriggerEditView timeTriggerEditView);

    public void bindDetails(AutomationListItem.AutomationViewHolder holder, T automation);

    void bindEditor(ConnectionDescriptionFragment.DescriptionViewHolder holder, T automation, AutomationView automationView);
}
