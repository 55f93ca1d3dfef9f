package com.braverio.remotely.ha.device.common;

import android.widget.Toast;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.ha.automation.AutomationNotifier;

/**
 * Handles the result of running the automation and hides the preparing
 * {@link Toast}.
 *
 */
final class RunAutomationCallback implements ResponseCallback<Void> {

    final DeviceActivity activity;
    final Toast toast;
    final AutomationNotifier notifier;

    RunAutomationCallback(DeviceActivity activity, Toast t, AutomationNotifier messageHelper) {
        this.activity = activity;
        this.toast = t;
        this.notifier = messageHelper;
    }

    @Override
    public void onSuccess(Void result) {
    	// Devices are reloaded so the view shows state changed by the automation.
    	// RunAutomationReloadCallback then cancels the preparing toast.
    	activity.deviceClient.loadDevices(
    			new RunAutomationReloadCallback(RunAutomationCallback.this),
    			true, true, null);
    }
    
    @Override
    public void onError(ICallbackErrorResponse result) {
        // On failure the preparing toast is cancelled, the error dialog is shown and the confirmed
        // automation is cleared.
        toast.cancel();
        notifier.showErrorDialog();
        activity.pendingAutomation = null;
    }
}
