/*
 * Holds the resident service and wraps callbacks so the live chat is set up with the resident's
 * name and email before the wrapped callback hears of success; errors pass straight through.
 */
package com.braverio.remotely.support;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.resident.Resident;
import com.braverio.remotely.resident.ResidentInfo;
import com.braverio.remotely.resident.ResidentService;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

import org.androidannotations.annotations.EBean;

@EBean
public class SupportBean {

	ResidentService residentService;

	// Sets up the live chat with the resident as visitor, then reports to the given callback
	ResponseCallback chatVisitorCallback(final ResponseCallback callback) {
		return new ResponseCallback() {
			@Override public final void onSuccess(Object result) {
				// The success value must be a Resident. The visitor name joins first and last name
				// with one space, so Ann and Lee give Ann Lee.
				Resident resident = (Resident) result;
				ResidentInfo residentInfo = resident.mResidentInfo;
				ZopimChat.init("YOUR_ZOPIM_ACCOUNT_KEY").build();
				ZopimChat.setVisitorInfo(new VisitorInfo.Builder().name(residentInfo.firstName + " " + residentInfo.lastName)
						.email(residentInfo.email).build());
				// Success carries no data to the wrapped callback; it only signals that the chat
				// visitor is set.
				callback.onSuccess(null);
			}

			@Override public final void onError(ICallbackErrorResponse errorResponse) {
				callback.onError(errorResponse);
			}
		};
	}
}
