/*
 * Presents device-triggered automations on several screens: a list row, a detail row, the
 * connection and alert summary editor, and the trigger edit panel. Each bind method casts the
 * generic automation to IDeviceAutomation and fills the views of the holder it is given. The class
 * also drives the three-page create flow: handlePageChange steps a ViewPager from trigger to
 * connections to the last page, and returns true only when the caller may proceed (on the last
 * page or in edit mode). setupCreate hands creation to the device trigger selection activity and
 * closes the create screen. The class keeps no fields, so one instance can serve any number of
 * automations.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceType;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.common.TextFormatUtils;
import com.braverio.remotely.ha.automation.create.AutomationCreateActivity;
import com.braverio.remotely.ha.automation.create.DeviceAutomationTriggerActivity_;
import com.braverio.remotely.ha.automation.management.AutomationView;
import com.braverio.remotely.ha.automation.management.ConnectionDescriptionFragment;
import com.braverio.remotely.ha.automation.management.IManagementTabPageDefinition;
import com.braverio.remotely.ha.automation.management.PageMode;
import com.braverio.remotely.ha.automation.management.PageType;
import com.braverio.remotely.ha.automation.management.TimeTriggerEditView;
import com.braverio.remotely.ha.automation.management.TriggerActionLabels;
import com.braverio.remotely.ha.automation.management.TriggerEditFragment;
import com.braverio.remotely.ha.device.details.AutomationListItem;

/**
 * Binds data for device triggered automations.
 *
 */
public final class DeviceAutomationViewBinder implements AutomationViewController {
    /**
     * Device automations need no extra page work here; navigation is handled by handlePageChange.
     */
    @Override
    public final void showPage(FragmentManager fragmentManager, PageType nextPageType, PageMode mode, IAutomationBuilder currentBuilder, String tag) {
        // Nothing to do here
    }

    /**
     * Returns true when the caller may leave the pager flow. Returns false when this method has
     * moved the pager itself or the user must stay on the current page.
     */
    @Override
    public final boolean handlePageChange(PageMode pageMode, ViewPager pager, IAutomation automation) {
        // The cast throws ClassCastException for any other kind of automation, so this controller
        // must only be paired with device automations.
        IDeviceAutomation deviceAutomation = (IDeviceAutomation) automation;
        // In edit mode only the trigger page is shown, so the change completes at once.
        if (pageMode == PageMode.EDIT) {
            // Always show edit of trigger page
            return true;
        }

        // Example: on page 0 with a trigger device set, the pager moves to page 1 and the method
        // returns false. On page 1 it moves to page 2 and returns false. On page 2 it returns
        // true.
        switch (pager.getCurrentItem()) {
            case 0: {
                // Only show connections page if trigger is set already
                if (deviceAutomation.getTriggerDevice() != null) {
                    pager.setCurrentItem(1);
                }
                // Returns false whether or not the pager advanced, so without a trigger device the
                // user stays on page 0.
                return false;
            }

            case 1: {
                pager.setCurrentItem(2);
                return false;
            }

            case 2: {
                return true;
            }

            // Any other page index counts as not finished.
            default: {
                return false;
            }
        }
    }

    @Override
    public final void bindAutomation(AutomationListAdapter.AutomationItemViewHolder viewHolder, IAutomation automation) {
        IDeviceAutomation indexedAutomation = (IDeviceAutomation) automation;

        // The resources come from the icon view's context and are used to resolve the display
        // label.
        Resources resources = viewHolder.icon.getResources();

        // Assign label
        viewHolder.label.setText(indexedAutomation.getDisplayLabel(resources));

        // Assign states
        boolean enabled = indexedAutomation.isActive();
        // The selected state of the icon and labels reflects whether the automation is active.
        viewHolder.icon.setSelected(enabled);
        viewHolder.notifyMeLabel.setSelected(enabled);
        viewHolder.notifyAllLabel.setSelected(enabled);
        viewHolder.label.setSelected(enabled);

        // Hide repeat label
        ViewUtils.setVisible(viewHolder.repeatLabel, false);

        // Check to see if all residents are being notified always
        boolean notifyAll = indexedAutomation.checkStatuses(AlertConnectionType.NOTIFY_ALL);
        // Two checks are made: one for the notify-all alert, and one for the personal SMS or email
        // alerts passed together.
        boolean notifyPersonalAlert = indexedAutomation.checkStatuses(AlertConnectionType.NOTIFY_ME_SMS, AlertConnectionType.NOTIFY_ME_EMAIL);
        ViewUtils.setVisible(viewHolder.notifyAllLabel, notifyAll);
        // The two labels never show together: notify-all takes precedence. For example, if
        // notifyAll is true, the notify-me label stays hidden even when personal alerts are set.
        ViewUtils.setVisible(viewHolder.notifyMeLabel, !notifyAll && notifyPersonalAlert);
    }

    @Override
    public final void bindEditor(ConnectionDescriptionFragment.DescriptionViewHolder viewHolder, IAutomation automation, final AutomationView view) {
        // Expects the trigger device and status to be set, because their names go into the trigger
        // description built below.
        IDeviceAutomation indexedAutomation = (IDeviceAutomation) automation;

        Resources res = viewHolder.connectionsDescription.getResources();

        // The update error view is visible only while the AutomationView reports a failure.
        ViewUtils.setVisible(viewHolder.updateError, view.hasFailed());

        // Determine label for device and status type pair
        Spannable triggerDescription = TextFormatUtils.formatTemplate(res, R.string.advc_trigger_description_text_template, indexedAutomation.getTriggerDevice().getName(), indexedAutomation
                .getStatus().getDisplayName(res).toString());

        // Get preface for alert previews
        String prefaceText = res.getString(R.string.alert_prefix);

        // Assign values to edit views
        viewHolder.automationName.setText(indexedAutomation.getDisplayLabel(res));
        // The connection summary wraps the trigger description built above. BufferType.SPANNABLE
        // keeps the span styling from the formatted template.
        viewHolder.connectionsDescription.setText(AutomationHelper.buildConnectionSummary(res, triggerDescription, indexedAutomation), TextView.BufferType.SPANNABLE);
        viewHolder.alertsDescription.setText(AutomationHelper.buildAlertSummary(res, prefaceText, indexedAutomation), TextView.BufferType.SPANNABLE);

        // The label and the selector both show the active state; the same pair is wired to one
        // click listener below.
        AutomationHelper.bindEnabledState(indexedAutomation.isActive(), viewHolder.enabledLabel, viewHolder.enabledSelector);

        // Assign button to pop up list of trigger choices
        View.OnClickListener enableClickListener = new View.OnClickListener() {
            // This method does not change the active state itself; it only forwards the click to
            // the AutomationView.
            @Override
            public final void onClick(View v) {
                // Turns the automation on or off
                view.onToggleActive();
            }
        };
        // One listener instance is shared, so tapping either view has the same effect.
        viewHolder.enabledLabel.setOnClickListener(enableClickListener);
        viewHolder.enabledSelector.setOnClickListener(enableClickListener);
        // The alert summary is hidden when its text is blank.
        ViewUtils.setVisible(viewHolder.alertsDescription, org.apache.commons.lang3.StringUtils.isNotBlank(viewHolder.alertsDescription.getText()));
    }

    @Override
    public final void bindManagement(TriggerActionLabels holder, IAutomation automation, TimeTriggerEditView view) {
        // This cast requires the caller to pass the trigger edit views from TriggerEditFragment.
        TriggerEditFragment.TriggerEditViews viewHolder = (TriggerEditFragment.TriggerEditViews) holder;
        IDeviceAutomation indexedAutomation = (IDeviceAutomation) automation;

        Resources res = viewHolder.icon.getResources();

        // The trigger device must be set; its type supplies the edit icon.
        IDevice device = indexedAutomation.getTriggerDevice();
        IDeviceType type = device.getType();

        // Assign base icon
        viewHolder.icon.setImageResource(type.getTriggerEditIconRes());

        // Determine label for device and status type pair
        Spannable triggerDescription = TextFormatUtils.formatTemplate(res, R.string.advc_trigger_edit_text_template, device.getName(), indexedAutomation.getStatus().getDisplayName(res)
                .toString());

        // The description combines the device name and the status display name through the edit
        // template.
        viewHolder.description.setText(triggerDescription);

        // The override part of the panel is bound by the shared helper, which works from the time
        // trigger edit view.
        AutomationHelper.bindOverrideView(viewHolder, view);
    }

    @Override
    public final void bindDetails(AutomationListItem.AutomationViewHolder viewHolder, IAutomation automation) {
        // The detail row shows only the label and the icon state, not the alert labels used in the
        // list row.
        IDeviceAutomation indexedAutomation = (IDeviceAutomation) automation;

        Resources resources = viewHolder.icon.getResources();

        // Assign label
        viewHolder.label.setText(indexedAutomation.getDisplayLabel(resources));

        // Assign states
        boolean enabled = indexedAutomation.isActive();
        // The icon's selected state mirrors isActive, as it does in the list row.
        viewHolder.icon.setSelected(enabled);
    }

    @Override
    public final void setupCreate(AutomationCreateActivity activity, IAutomationBuilder builder) {
        // Start trigger selection activity
        DeviceAutomationTriggerActivity_.builder(activity).setBuilder(builder).start();
        // The create screen is finished after the start call, so going back does not return to it.
        activity.finish();
    }

    @Override
    public final TabFragmentFactory<IManagementTabPageDefinition> getPageFactory() {
        // A new factory is made on every call, and nothing is cached.
        return new TabPageFragmentFactory();
    }
}
