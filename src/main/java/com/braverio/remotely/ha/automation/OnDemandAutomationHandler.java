/*
 * Binds on-demand automations to each screen that shows automations: list rows, the editor
 * description, the trigger management page and the device-details rows. It also decides page
 * stepping and the naming dialog during creation. Every bind method casts the automation to
 * IOnDemandAutomation, so passing another kind throws ClassCastException. Editor clicks are routed
 * through OnDemandClickListener to the AutomationView's toggle. Creation starts directly in the
 * trigger editor.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.automation.create.AutomationCreateActivity;
import com.braverio.remotely.ha.automation.management.AutomationView;
import com.braverio.remotely.ha.automation.management.ConnectionDescriptionFragment;
import com.braverio.remotely.ha.automation.management.IManagementTabPageDefinition;
import com.braverio.remotely.ha.automation.management.PageMode;
import com.braverio.remotely.ha.automation.management.PageType;
import com.braverio.remotely.ha.automation.management.TimeTriggerEditView;
import com.braverio.remotely.ha.automation.management.TriggerActionLabels;
import com.braverio.remotely.ha.automation.management.TriggerEditFragment;
import com.braverio.remotely.ha.device.details.AutomationListItem;

public final class OnDemandAutomationHandler implements AutomationViewController {

    @Override
    public void bindAutomation(AutomationListAdapter.AutomationItemViewHolder viewHolder, IAutomation automation) {
        IOnDemandAutomation triggerAutomation = (IOnDemandAutomation) automation;
        // Resources come from the row's own icon view, so no separate context is needed.
        Resources resources = viewHolder.icon.getResources();
        viewHolder.label.setText(triggerAutomation.getDisplayLabel(resources));
        // A single active flag drives the selected state of the icon and all labels, so the row's
        // styling switches as one.
        boolean activeState = triggerAutomation.isActive();
        viewHolder.icon.setSelected(activeState);
        viewHolder.notifyMeLabel.setSelected(activeState);
        viewHolder.notifyAllLabel.setSelected(activeState);
        viewHolder.label.setSelected(activeState);
        // On-demand automations have no repeat schedule, so the repeat label is always hidden.
        ViewUtils.setVisible(viewHolder.repeatLabel, false);
        boolean hasNotifyAll = triggerAutomation.checkStatuses(AlertConnectionType.NOTIFY_ALL);
        boolean hasNotifyMe = triggerAutomation.checkStatuses(AlertConnectionType.NOTIFY_ME_SMS, AlertConnectionType.NOTIFY_ME_EMAIL);
        ViewUtils.setVisible(viewHolder.notifyAllLabel, hasNotifyAll);
        // The two notify labels exclude each other. For example, an automation with both
        // NOTIFY_ALL and NOTIFY_ME_SMS shows only the notify-all label, and one with only email
        // shows only notify-me.
        ViewUtils.setVisible(viewHolder.notifyMeLabel, hasNotifyMe && !hasNotifyAll);
    }

    @Override
    public void bindEditor(ConnectionDescriptionFragment.DescriptionViewHolder viewHolder, IAutomation automation,
                                   AutomationView managementActivity) {

        IOnDemandAutomation triggerAutomation = (IOnDemandAutomation) automation;
        Resources resources = viewHolder.connectionsDescription.getResources();
        // The update-error row is visible only while the management view reports a failure.
        ViewUtils.setVisible(viewHolder.updateError, managementActivity.hasFailed());

        final String alertsPrefix = resources.getString(R.string.alert_prefix);
        viewHolder.automationName.setText(triggerAutomation.getDisplayLabel(resources));
        // The connection summary gets an empty prefix because an on-demand trigger has no time to
        // describe. The SPANNABLE buffer type lets styled spans in the summary be kept.
        viewHolder.connectionsDescription.setText(AutomationHelper.buildConnectionSummary(resources, "",
                triggerAutomation), TextView.BufferType.SPANNABLE);
        viewHolder.alertsDescription.setText(AutomationHelper.buildAlertSummary(resources, alertsPrefix,
                 triggerAutomation), TextView.BufferType.SPANNABLE);

        AutomationHelper.bindEnabledState(triggerAutomation.isActive(), viewHolder.enabledLabel, viewHolder.enabledSelector);
        // One listener serves both the label and the selector, so tapping either asks the view to
        // toggle the active state.
        View.OnClickListener onClickListener = new OnDemandClickListener(this, managementActivity);
        viewHolder.enabledLabel.setOnClickListener(onClickListener);
        viewHolder.enabledSelector.setOnClickListener(onClickListener);
        // Visibility is decided after the text is set: a blank or whitespace-only alert summary
        // hides the row.
        ViewUtils.setVisible(viewHolder.alertsDescription, org.apache.commons.lang3.StringUtils.isNotBlank(viewHolder.alertsDescription.getText()));
    }

    @Override
    public void bindManagement( TriggerActionLabels viewsCarrier,    IAutomation automation,
                              TimeTriggerEditView editActivity) {

        TriggerEditFragment.TriggerEditViews views = (TriggerEditFragment.TriggerEditViews) viewsCarrier;
        IOnDemandAutomation triggerAutomation = (IOnDemandAutomation) automation;
        views.icon.setImageResource(R.drawable.edit_trigger_on_demand);
        views.description.setText(triggerAutomation.getType().mCategoryLabel);
        AutomationHelper.bindOverrideView(views, editActivity);
        // In EDIT mode the wand, the separator line and the override description are hidden. In
        // any other mode they are shown, and the description gets placeholder text.
        final boolean isEdit = editActivity.getPageMode() == PageMode.EDIT;
        ViewUtils.setVisible(views.wandView, !isEdit);
        ViewUtils.setVisible(views.separatorLine, !isEdit);
        ViewUtils.setVisible(views.overrideDescription, !isEdit);
        if (!isEdit)
            views.overrideDescription.setText(R.string.tef_ondemend_override_placeholder_description_text);
    }


    @Override
    public void bindDetails(AutomationListItem.AutomationViewHolder viewHolder, IAutomation automation) {

        IOnDemandAutomation triggerAutomation = (IOnDemandAutomation) automation;
        Resources resources = viewHolder.icon.getResources();
        viewHolder.label.setText(triggerAutomation.getDisplayLabel(resources));
        boolean activeState = triggerAutomation.isActive();
        viewHolder.icon.setSelected(activeState);

    }

    @Override    public boolean handlePageChange(PageMode pageMode, ViewPager pager, IAutomation automation) {
        // EDIT mode returns true at once. Otherwise the pager advances one page per call: from 0
        // it moves to 1 and returns false, from 1 it moves to 2 and returns false, and on 2 it
        // returns true. Any other index returns false without moving.
        boolean result = pageMode == PageMode.EDIT;
        if (!result) {
            switch (pager.getCurrentItem()) {
                case 0:
                    pager.setCurrentItem(1);
                    break;
                case 1:
                    pager.setCurrentItem(2);
                    break;
                case 2:
                    result = true;
                    break;
            }
        } return result;
    }

    @Override
    public void showPage(FragmentManager fragmentManager, PageType pageType, PageMode editOverride,
                         IAutomationBuilder builder, String dialogTag) {
        // The naming dialog appears only on the description page, only while creating, and only
        // once the builder's trigger is valid. The dialog tag lets the caller identify it.
        if (pageType == PageType.DESCRIPTION && editOverride == PageMode.CREATE && builder.isTriggerValid()) {

            DialogHelper.showMessageDialog(fragmentManager, R.string.ama_new_name_automation_dialog_title_text, "",
                    R.string.etd_save_button_text, 0, 0, dialogTag);
        }

    }

    @Override    public void setupCreate(AutomationCreateActivity parent, IAutomationBuilder automationBuilder) {
        // On-demand creation goes straight to the trigger editor with the same builder.
        AutomationManagementLauncher.startTriggerEditor(parent, automationBuilder);
    }

    @Override    public TabFragmentFactory<IManagementTabPageDefinition> getPageFactory() {
        // Each call returns a new factory instance.
        return new TabPageFragmentFactory();
    }
}
