/*
 * Links ResidentService to the help desk SDK. configure fetches the resident asynchronously, so
 * the caller's callback hears the outcome only after that fetch returns. residentService must be
 * assigned before configure runs.
 */
package com.braverio.remotely.support;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.resident.Resident;
import com.braverio.remotely.resident.ResidentService;
import com.zendesk.sdk.network.impl.ZendeskConfig;

/**
 * Sets the help desk up with the signed-in resident as the identity of the support requests.
 */
public class SupportConfigurator {

	ResidentService residentService;

	/**
	 * Fetches the resident, sets its email as the help desk identity and then reports success; a
	 * failed fetch is forwarded unchanged.
	 */
	public void configure(final ResponseCallback callback) {
		residentService.fetchResident(new ResponseCallback<Resident>() {
			@Override public final void onSuccess(Resident resident) {
				ZendeskConfig.INSTANCE.setIdentity(resident.mResidentInfo.email);
				// Reports Boolean true rather than a value from the help desk; the raw callback
				// type lets any value through.
				callback.onSuccess(true);
			}

			@Override public final void onError(ICallbackErrorResponse errorResponse) {
				callback.onError(errorResponse);
			}
		});
	}
}
