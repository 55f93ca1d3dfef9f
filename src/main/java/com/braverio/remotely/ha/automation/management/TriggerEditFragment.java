/*
 * Same flow as the time trigger editor, for triggers shown with an icon and description instead of
 * a time picker: initView fills a TriggerEditViews holder, and onContentReady lets the automation
 * type's view controller bind it with the automation and host. It uses the TimeTriggerEditView
 * host contract.
 */
package com.braverio.remotely.ha.automation.management;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.ha.automation.IAutomation;

public final class TriggerEditFragment extends BaseFragment<TimeTriggerEditView>
{
    public static FragmentProvider newInstance()
    {
        return new TriggerEditFragment();
    }

    @Override protected int getLayoutId()
    {
        return R.layout.trigger_edit_fragment;
    }

    @Override protected Class<TimeTriggerEditView> getCallbackClass()
    {
        // Shares its host interface with TimeTriggerEditFragment, so one host implementation can
        // serve both screens.
        return TimeTriggerEditView.class;
    }

    @Override protected void initView(View view)
    {
        viewHolder = new TriggerEditViews();
        viewHolder.icon = (ImageView)view.findViewById(R.id.tef_icon_id);
        viewHolder.description = (TextView)view.findViewById(R.id.tef_description_id);
        viewHolder.separatorLine = view.findViewById(R.id.tef_separator_line_id);
        viewHolder.wandView = view.findViewById(R.id.tef_wand_id);
        viewHolder.overrideDescription = (TextView)view.findViewById(R.id.tef_override_description_id);
        viewHolder.runNowButton = (TextView)view.findViewById(R.id.tef_run_now_button_id);
    }

    @Override protected void onContentReady()
    {
        IAutomation automation = host.getAutomation();
        // viewHolder must be set by initView first; the controller receives this holder type, not
        // the time variant.
        automation.getType().createViewController().bindManagement(viewHolder, automation, host);
    }

    private TriggerEditViews viewHolder;

    /**
     * Holds the icon, description, separator and wand views, and meets TriggerActionLabels for the
     * override text and run-now button.
     */
    public final class TriggerEditViews implements TriggerActionLabels
    {
        public ImageView icon;
        public TextView description;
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
