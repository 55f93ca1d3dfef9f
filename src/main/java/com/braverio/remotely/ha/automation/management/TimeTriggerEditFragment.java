/*
 * Edits a time-triggered automation by handing its views to a controller: initView collects them
 * into a TimeTriggerEditViews holder, and onContentReady asks the automation's type for a view
 * controller and binds the holder, automation and host through bindManagement. The fragment itself
 * sets no text or listeners on these views, leaving their display and interaction to the
 * controller.
 */
package com.braverio.remotely.ha.automation.management;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.ha.automation.IAutomation;

public final class TimeTriggerEditFragment extends BaseFragment<TimeTriggerEditView>
{
    public static FragmentProvider newInstance()
    {
        return new TimeTriggerEditFragment();
    }

    @Override protected int getLayoutId()
    {
        return R.layout.time_trigger_edit_fragment;
    }

    @Override protected Class<TimeTriggerEditView> getCallbackClass()
    {
        return TimeTriggerEditView.class;
    }

    @Override protected void initView(View view)
    {
        viewHolder = new TimeTriggerEditViews();
        viewHolder.timeView = (TextView)view.findViewById(R.id.ttef_time_id);
        viewHolder.repeatsView = (TextView)view.findViewById(R.id.ttef_repeats_id);
        viewHolder.timePicker = (TimePicker)view.findViewById(R.id.ttef_time_picker_id);
        viewHolder.separatorLine = view.findViewById(R.id.ttef_separator_line_id);
        viewHolder.wandView = view.findViewById(R.id.ttef_wand_id);
        viewHolder.overrideDescription = (TextView)view.findViewById(R.id.ttef_override_description_id);
        viewHolder.runNowButton = (TextView)view.findViewById(R.id.ttef_run_now_button_id);
    }

    @Override protected void onContentReady()
    {
        IAutomation automation = host.getAutomation();
        // Relies on initView having filled viewHolder and on host.getAutomation() being non-null;
        // a new controller is created on each call.
        automation.getType().createViewController().bindManagement(viewHolder, automation, host);
    }

    private TimeTriggerEditViews viewHolder;

    /**
     * Holder for the time trigger views, exposing the override description and run-now button
     * through TriggerActionLabels so code typed to that interface can reach them.
     */
    public final class TimeTriggerEditViews implements TriggerActionLabels
    {
        public TextView timeView;
        public TextView repeatsView;
        public TimePicker timePicker;
        public View separatorLine;
        public View wandView;
        public TextView overrideDescription;
        public TextView runNowButton;

        @Override public TextView getOverrideDescription()
        {
            return overrideDescription;
        }

        @Override public TextView getRunNowButton()
        {
            return runNowButton;
        }
    }
}
