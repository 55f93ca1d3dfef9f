/*
 * Lets the user pick a time of day and open the repeat choice, mirroring the host's time and
 * repeat set. onContentReady shows the error and loading state, the repeat label and the host's
 * time in the picker, then installs a listener that sends every picker change back through
 * host.setTime.
 */
package com.braverio.remotely.ha.automation.management;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.automation.AutomationHelper;

import org.joda.time.LocalTime;

public final class TimeQueryFragment extends BaseFragment<TimeQueryView> implements View.OnClickListener
{
    private ProgressBar loadingIndicator;
    private TextView repeatView;
    private TimePicker timePicker;
    private View errorView;

    public static FragmentProvider newInstance()
    {
        return new TimeQueryFragment();
    }

    @Override protected int getLayoutId()
    {
        return R.layout.time_trigger_selector_fragment;
    }

    @Override protected Class<TimeQueryView> getCallbackClass()
    {
        return TimeQueryView.class;
    }

    @Override protected void initView(View view)
    {
        loadingIndicator = (ProgressBar)view.findViewById(R.id.ttsf_automation_loading_id);
        repeatView = (TextView)view.findViewById(R.id.ttsf_repeat_id);
        // repeatView is the only view given this listener, so onClick always means a repeat tap.
        repeatView.setOnClickListener(this);
        timePicker=(TimePicker)view.findViewById(R.id.ttsf_trigger_time);
        errorView = view.findViewById(R.id.ttsf_update_error);
        ViewUtils.setVisible(errorView, false);
    }

    @Override protected void onContentReady()
    {
        ViewUtils.setVisible(errorView, host.hasFailed());
        ViewUtils.setVisible(loadingIndicator, host.isBusy());
        repeatView.setText(AutomationHelper.getRepeatLabelOrNever(getResources(), host.getRepeats()));
        // host.getTime() must be non-null here; its hour and minute seed the picker.
        LocalTime dateTime=host.getTime();
        timePicker.setCurrentHour(dateTime.getHourOfDay());
        timePicker.setCurrentMinute(dateTime.getMinuteOfHour());
        // Installed after the picker is seeded so that first population is not sent back to the
        // host; each change becomes a LocalTime with zero seconds, so 7:05 gives 07:05:00.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                LocalTime dateTime=new LocalTime(hourOfDay,minute);
                host.setTime(dateTime);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        host.onRepeatClicked();
    }
}
