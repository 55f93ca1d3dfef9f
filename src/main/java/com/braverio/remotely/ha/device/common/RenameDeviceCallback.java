package com.braverio.remotely.ha.device.common;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ha.device.common.IDevice;

/**
 * Restores the previous device name when renaming fails and refreshes the content.
 *
 */
final class RenameDeviceCallback implements ResponseCallback<Void> {
	
	final DeviceActivity activity;
	final IDevice device;
	final String previousName;
	
    RenameDeviceCallback(DeviceActivity activity, IDevice dev, String previousName) {
    	this.activity = activity;
		this.device = dev;
		this.previousName = previousName;
	}

    @Override
    public void onSuccess(Void result) {
        // Clears the payload's name so a later update through the shared device does not resend
        // it. Polling restarts on both outcomes.
        activity.device.setName(null);
        activity.loadingController.start();
        activity.contentManager.refreshContent();
    }
    
    @Override
    public void onError(ICallbackErrorResponse result) {
        // Restores the name that onTextConfirmed changed before the request, and keeps the error
        // for show.
        device.setName(previousName);
        activity.pendingError = result;
        activity.device.setName(null);
        activity.loadingController.start();
        activity.contentManager.refreshContent();
    }
}
