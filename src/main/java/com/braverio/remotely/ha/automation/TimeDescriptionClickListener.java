/*
 * Handles taps on the enabled controls in the time-automation editor: any click asks the
 * AutomationView to toggle the automation's active state.
 */
package com.braverio.remotely.ha.automation;

import android.view.View;

import com.braverio.remotely.ha.automation.management.AutomationView;

final class TimeDescriptionClickListener implements View.OnClickListener {

    final TimeAutomationHandler handler;
    final AutomationView automationView;

    TimeDescriptionClickListener(TimeAutomationHandler handler, AutomationView automationView) {
        this.handler = handler;
        this.automationView = automationView;
    }

    @Override    public void onClick(View v) {
        automationView.onToggleActive();
    }
}
