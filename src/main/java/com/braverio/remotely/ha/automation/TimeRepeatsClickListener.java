/*
 * Bridges a View click to TimeTriggerEditView.onRepeatsClicked, keeping the edit view and the
 * TimeAutomationHandler it was built with as final fields.
 */
package com.braverio.remotely.ha.automation;

import android.view.View;

import com.braverio.remotely.ha.automation.management.TimeTriggerEditView;

/**
 * Attached to the repeats view; the click is passed on to the edit view's onRepeatsClicked.
 */
final class TimeRepeatsClickListener implements View.OnClickListener {

    final TimeAutomationHandler handler;
    final TimeTriggerEditView editView;

    TimeRepeatsClickListener(TimeAutomationHandler handler, TimeTriggerEditView editView) {
        this.handler = handler;
        this.editView = editView;
    }

    /**
     * The clicked view is ignored, so any click reaches onRepeatsClicked with no arguments.
     */
    @Override    public void onClick(View v) {
        editView.onRepeatsClicked();
    }
}
