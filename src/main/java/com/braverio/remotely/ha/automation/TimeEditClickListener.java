/*
 * Swaps the formatted time text for the time picker when the text is tapped. The clicked view is
 * hidden and the picker is shown. Nothing here reverses the swap.
 */
package com.braverio.remotely.ha.automation;

import android.view.View;

import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.automation.management.TimeTriggerEditFragment;

final class TimeEditClickListener implements View.OnClickListener {

    final TimeAutomationHandler handler;
    final TimeTriggerEditFragment.TimeTriggerEditViews views;

    TimeEditClickListener(TimeAutomationHandler handler, TimeTriggerEditFragment.TimeTriggerEditViews views) {
        this.handler = handler;
        this.views = views;
    }

    @Override    public void onClick(View v) {
        ViewUtils.setVisible(v, false);
        ViewUtils.setVisible(views.timePicker, true);
    }
}
