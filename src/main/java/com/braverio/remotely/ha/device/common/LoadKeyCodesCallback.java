/*
 * Redraws the device activity's content when the key code request started by loadDevice ends, on
 * success and on error alike.
 */
package com.braverio.remotely.ha.device.common;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

import java.util.ArrayList;

final class LoadKeyCodesCallback implements ResponseCallback<ArrayList<IKeyCode>> {

	final DeviceActivity activity;

	LoadKeyCodesCallback(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ArrayList<IKeyCode> result) {
		activity.contentManager.refreshContent();
	}
	
	@Override
	public void onError(ICallbackErrorResponse error) {
		activity.contentManager.refreshContent();
	}
}
