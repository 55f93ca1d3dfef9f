/*
 * Handles taps on the enabled label and selector in the on-demand editor: every click, whatever
 * view it comes from, asks the AutomationView to toggle the automation's active state.
 */
package com.braverio.remotely.ha.automation;

import android.view.View;

import com.braverio.remotely.ha.automation.management.AutomationView;

final class OnDemandClickListener implements View.OnClickListener {

    final OnDemandAutomationHandler handler;
    final AutomationView automationView;

    OnDemandClickListener(OnDemandAutomationHandler handler, AutomationView automationView) {
        this.handler = handler;
        this.automationView = automationView;
    }

    @Override    public void onClick(View v) {
        automationView.onToggleActive();
    }
}
