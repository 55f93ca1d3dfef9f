/*
 * Handles the reply to the save that DeviceActivity.onToggleAutomation sends after flipping an
 * automation's active flag and stopping polling. Both outcomes restart polling. Success drops the
 * cached automations; an error undoes the flip, redraws and shows an error dialog.
 */
package com.braverio.remotely.ha.device.common;

import com.braverio.remotely.common.ErrorDialogFragment;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.ha.automation.IAutomation;

/**
 * Reverts the active state of the automation when saving it fails.
 *
 */
final class AutomationToggleCallback implements ResponseCallback<Void> {
	
	final DeviceActivity activity;
	final IAutomation automation;

	AutomationToggleCallback(DeviceActivity activity, IAutomation automation) {
		this.activity = activity;
		this.automation = automation;
	}

	@Override
	public void onSuccess(Void result) {
		activity.automationClient.invalidateAutomations();
		activity.loadingController.start();
	}
	
	@Override
	public void onError(ICallbackErrorResponse error) {
		// Negating again restores the value from before the toggle, e.g. a flag that went from
		// false to true is set back to false.
		this.automation.setActive(!automation.isActive());
		activity.contentManager.refreshContent();
		activity.loadingController.start();
		DialogHelper.showFragment(activity.getSupportFragmentManager(), 
				ErrorDialogFragment.newInstance(), null);
	}

}
