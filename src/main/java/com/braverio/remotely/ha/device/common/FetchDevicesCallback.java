package com.braverio.remotely.ha.device.common;

import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ha.device.common.IDevice;

import java.util.ArrayList;

/**
 * Responsible for pushing device list up to list view.
 *
 */
final class FetchDevicesCallback implements ResponseCallback<ArrayList<IDevice>> {

	private final DeviceActivity activity;
	
	FetchDevicesCallback(DeviceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ArrayList<IDevice> result) {
		// Mirrors onDevicesLoaded: the list fragment is only re-shown when a fetch was requested.
		if (activity.fetchRequested) {
			FragmentProvider listFragment = DeviceListFragment.newInstance();
			activity.contentManager.showContent(listFragment);
		}
		activity.fetchRequested = false;
		activity.refreshPending = false;
		
		// Every loaded device is marked loading.
		for (IDevice dev : result) {
			dev.setLoading(true);
		}
		
		activity.contentManager.refreshContent();
	}
	
	@Override
	public void onError(ICallbackErrorResponse response) {
		// The error is kept for show and the error fragment is shown. fetchRequested is cleared
		// so a later load does not replace that view unasked.
		activity.refreshPending = false;
		activity.pendingError = response;
		activity.contentManager.showErrorFragment();
		activity.fetchRequested = false;
		activity.contentManager.refreshContent();
	}
}
