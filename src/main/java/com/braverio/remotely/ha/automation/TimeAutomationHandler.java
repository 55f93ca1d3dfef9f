/*
 * Binds time-triggered automations to the list rows, the editor description, the time trigger
 * editor and the device-details rows. Every bind method casts the automation to ITimeAutomation,
 * so passing another kind throws ClassCastException. The trigger editor is wired to
 * TimeChangedListener, TimeEditClickListener and TimeRepeatsClickListener, and the editor's enable
 * controls use TimeDescriptionClickListener. Creation hands off to a dedicated time-trigger
 * activity, and page changes never step the pager here.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.automation.create.AutomationCreateActivity;
import com.braverio.remotely.ha.automation.create.TimeAutomationTriggerActivity_;
import com.braverio.remotely.ha.automation.management.AutomationView;
import com.braverio.remotely.ha.automation.management.ConnectionDescriptionFragment;
import com.braverio.remotely.ha.automation.management.IManagementTabPageDefinition;
import com.braverio.remotely.ha.automation.management.PageMode;
import com.braverio.remotely.ha.automation.management.PageType;
import com.braverio.remotely.ha.automation.management.TimeTriggerEditView;
import com.braverio.remotely.ha.automation.management.TriggerActionLabels;
import com.braverio.remotely.ha.automation.management.TimeTriggerEditFragment;
import com.braverio.remotely.ha.device.details.AutomationListItem;

import org.joda.time.LocalTime;

public final class TimeAutomationHandler implements AutomationViewController {

    @Override
    public void bindAutomation(AutomationListAdapter.AutomationItemViewHolder viewHolder, IAutomation automation) {

        ITimeAutomation timeAutomation = (ITimeAutomation) automation;
        Resources resources = viewHolder.icon.getResources();
        viewHolder.label.setText(timeAutomation.getDisplayLabel(resources));
        // The repeat text is always set; whether it shows is decided by hasRepeats further down.
        viewHolder.repeatLabel.setText(timeAutomation.getRepeatDescription(resources));
        boolean activeState = timeAutomation.isActive();
        viewHolder.icon.setSelected(activeState);
        viewHolder.notifyMeLabel.setSelected(activeState);
        viewHolder.notifyAllLabel.setSelected(activeState);
        viewHolder.label.setSelected(activeState);
        viewHolder.repeatLabel.setSelected(activeState);
        final boolean hasNotifyAll = timeAutomation.checkStatuses(AlertConnectionType.NOTIFY_ALL);
        final boolean hasNotifyMe = timeAutomation.checkStatuses(AlertConnectionType.NOTIFY_ME_SMS, AlertConnectionType.NOTIFY_ME_EMAIL);
        ViewUtils.setVisible(viewHolder.repeatLabel, timeAutomation.hasRepeats());
        ViewUtils.setVisible(viewHolder.notifyAllLabel, hasNotifyAll);
        // Notify-all takes precedence: when an automation has both kinds of alert, only the
        // notify-all label is visible.
        ViewUtils.setVisible(viewHolder.notifyMeLabel, hasNotifyMe && !hasNotifyAll);
    }

    @Override
    public void bindEditor(ConnectionDescriptionFragment.DescriptionViewHolder viewHolder, IAutomation automation,
                                   AutomationView managementActivity) {

        ITimeAutomation timeAutomation = (ITimeAutomation) automation;
        Resources resources = viewHolder.connectionsDescription.getResources();
        ViewUtils.setVisible(viewHolder.updateError, managementActivity.hasFailed());

        // expandTemplate substitutes the formatted trigger time and repeats into the template's
        // placeholder. The result becomes the prefix of the connection summary, where the
        // on-demand handler uses an empty string.
        final CharSequence timePrefix = TextUtils.expandTemplate(resources.getString(R.string.atvc_trigger_description_prefix_text_template),
                                              AutomationHelper.formatTimeTriggerDescription(resources, timeAutomation.getTriggerTime(),
                                                                             timeAutomation.getRepeats()));
        final String alertsPrefix = resources.getString(R.string.alert_prefix);
        viewHolder.automationName.setText(timeAutomation.getDisplayLabel(resources));
        viewHolder.connectionsDescription.setText(AutomationHelper.buildConnectionSummary(resources, timePrefix, timeAutomation), TextView.BufferType.SPANNABLE);
        viewHolder.alertsDescription.setText(AutomationHelper.buildAlertSummary(resources, alertsPrefix, timeAutomation), TextView.BufferType.SPANNABLE);
        AutomationHelper.bindEnabledState(timeAutomation.isActive(), viewHolder.enabledLabel, viewHolder.enabledSelector);
        View.OnClickListener onClickListener = new TimeDescriptionClickListener(this, managementActivity);
        viewHolder.enabledLabel.setOnClickListener(onClickListener);
        viewHolder.enabledSelector.setOnClickListener(onClickListener);
        // The alert row is hidden when its summary text is blank or whitespace only.
        ViewUtils.setVisible(viewHolder.alertsDescription, org.apache.commons.lang3.StringUtils.isNotBlank(viewHolder.alertsDescription.getText()));
    }

    @Override
    public void bindManagement( TriggerActionLabels viewsCarrier,IAutomation automation,
                              TimeTriggerEditView editActivity) {

        // The views carrier must be the time-trigger edit views, or this cast throws
        // ClassCastException.
        TimeTriggerEditFragment.TimeTriggerEditViews views = (TimeTriggerEditFragment.TimeTriggerEditViews) viewsCarrier;
        ITimeAutomation timeAutomation = (ITimeAutomation) automation;
        Resources resources = views.runNowButton.getResources();
        LocalTime time = timeAutomation.getTriggerTime();
        // The picker is filled before its listener is attached, so loading the stored time does
        // not fire TimeChangedListener and rewrite the trigger.
        views.timePicker.setCurrentHour(time.getHourOfDay());
        views.timePicker.setCurrentMinute(time.getMinuteOfHour());
        views.timePicker.setOnTimeChangedListener(new TimeChangedListener(this, timeAutomation, editActivity));
        views.timeView.setText(AutomationHelper.formatTriggerTime(resources, time));
        // Tapping the formatted time swaps it for the picker.
        views.timeView.setOnClickListener(new TimeEditClickListener(this, views));
        CharSequence repeatTime = AutomationHelper.getRepeatLabelOrNever(resources, timeAutomation.getRepeats());
        views.repeatsView.setText(repeatTime);
        // The repeats row gets the edit view, so the repeat choice is handled through it.
        views.repeatsView.setOnClickListener(new TimeRepeatsClickListener(this, editActivity));
        AutomationHelper.bindOverrideView(views, editActivity);
    }

    /**
     * Time automations show no dialog on any page.
     */
    @Override    public void showPage(FragmentManager fragmentManager, PageType pageType, PageMode pageMode,
                                   IAutomationBuilder automationBuilder, String text) {}

    @Override
    public void bindDetails(AutomationListItem.AutomationViewHolder viewHolder, IAutomation automation) {

        ITimeAutomation timeAutomation = (ITimeAutomation) automation;
        Resources resources = viewHolder.icon.getResources();
        viewHolder.label.setText(timeAutomation.getDisplayLabel(resources));
        final boolean activeState = timeAutomation.isActive();
        viewHolder.icon.setSelected(activeState);
    }

    @Override    public boolean handlePageChange(PageMode pageMode, ViewPager pager, IAutomation automation) {
        // Always returns true and never moves the pager.
        return true;
    }

    @Override    public void setupCreate(AutomationCreateActivity activity, IAutomationBuilder builder) {
        TimeAutomationTriggerActivity_.builder(activity).setBuilder(builder).start();
        // The create activity finishes right after starting the time-trigger activity, so going
        // back does not return to it.
        activity.finish();
    }

    @Override    public TabFragmentFactory<IManagementTabPageDefinition> getPageFactory() {
        return new TimeTabPageFactory();
    }

}
