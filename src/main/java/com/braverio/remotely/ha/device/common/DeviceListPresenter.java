/*
 * Fetches all devices from the web service, filters and sorts them, stores them in the device
 * repository and then tells a listener that loading has finished. onRefresh does the whole round
 * trip in one call, and onStop cancels any GetAllDevices request still in flight.
 */
package com.braverio.remotely.ha.device.common;

import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.client.WebserviceSyncClient;
import com.braverio.remotely.commons.client.IWebserviceCall;
import com.braverio.remotely.commons.client.refresher.Refresher;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ui.ThermostatUtils;
import com.braverio.remotely.ha.client.HomeAutomationDeviceApi;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Loads the device list, stores it and notifies the listener.
 */
@EBean
public class DeviceListPresenter implements Refresher.Listener {

	WebserviceSyncClient webserviceClient;

	HomeAutomationDeviceApi deviceRepository;

	Listener listener;
	/**
	 * Sent to the server as the text "true" or "false" and also passed to the filter, so both use
	 * the same setting.
	 */
	boolean loadStatuses = false;

	@Override
	public void onRefresh() {

		HashMap<String, String> params = new HashMap<>(1);
		params.put("loadStatuses", String.valueOf(loadStatuses));

		IWebserviceCall wc = WebserviceMethod.GetAllDevices.newCall(params, null);
		// The data is read straight from callSync's result, so onRefresh blocks its thread until
		// the response arrives.
		ArrayList<IDevice> devices = ThermostatUtils.filterAndSortDevices((ArrayList) webserviceClient.callSync(wc).getData(), loadStatuses);
		// The repository is updated before the listener is told, so a listener that reads the
		// repository sees the new list.
		deviceRepository.setDevices(devices);

		if (listener != null) {
			notifyDevicesLoaded(devices);
		}
	}

	@Override
	public void onStop() {
		webserviceClient.cancelRequests(WebserviceMethod.GetAllDevices);
	}

	@UiThread
	void notifyDevicesLoaded(ArrayList<IDevice> devices) {
		listener.onDevicesLoaded();
	}

	public interface Listener {
		void onDevicesLoaded();
	}
}
