/*
 * Receives the device list reload that follows an automation run and ends that run through the
 * RunAutomationCallback it was given, using that parent's activity, toast and notifier.
 */
package com.braverio.remotely.ha.device.common;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ha.device.common.IDevice;

import java.util.ArrayList;

/**
 * Second step of running an automation. Either outcome cancels the preparing toast and clears
 * pendingAutomation.
 */
final class RunAutomationReloadCallback implements ResponseCallback<ArrayList<IDevice>> {
	
	final RunAutomationCallback parent;
    
    RunAutomationReloadCallback(RunAutomationCallback parent) {
		this.parent = parent;
	}
    
	@Override
	public void onSuccess(ArrayList<IDevice> result) {
		// Refreshed first, so the reloaded device states are on screen before the triggered toast
		// appears.
		parent.activity.contentManager.refreshContent();
        parent.toast.cancel();
        // The triggered toast appears only when the device reload also succeeded.
        parent.notifier.showTriggeredToast();
        parent.activity.pendingAutomation = null;
	}

	@Override
	public void onError(ICallbackErrorResponse result) {
        // No content refresh on this path, so the screen keeps the states it showed before the
        // reload.
        parent.toast.cancel();
        parent.notifier.showErrorDialog();
        parent.activity.pendingAutomation = null;
	}
}
