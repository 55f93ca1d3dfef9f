package com.braverio.remotely.ha.device.common;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

/**
 * Reloads the key codes of the current device after a key code was deleted.
 *
 */
final class DeleteKeyCodeCallback implements ResponseCallback<Void> {
	
    final DeviceActivity activity;
    final KeyCodeLabelHelper labelHelper;
	
    DeleteKeyCodeCallback(DeviceActivity activity, KeyCodeLabelHelper labelHelper) {
		this.activity = activity;
		this.labelHelper = labelHelper;
	}

	@Override
    public void onSuccess(Void result) {
		// After the delete succeeds, the device's cached key codes are dropped and reloaded. The
		// triggered toast comes from the reload callback.
		KeyCodeDevice keycodeDevice = new KeyCodeDevice();
		keycodeDevice.mDeviceId = activity.deviceId;
		activity.deviceClient.invalidateKeyCodes(keycodeDevice);
    	activity.deviceClient.loadKeyCodes(keycodeDevice, 
    			new DeleteKeyCodeReloadCallback(this));
    }
    
    /**
     * Failures are ignored; no later toast follows the preparing one.
     */
    @Override
    public void onError(ICallbackErrorResponse result) {}
}
