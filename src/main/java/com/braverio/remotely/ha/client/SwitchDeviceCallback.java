/*
 * Follows a successful switch command with a status check. It resets the client's retry counter to
 * three and fetches the device, and SwitchStatusCheckCallback polls until the reported status
 * matches the requested one. On failure it forwards the error, puts back the status the device had
 * in the client's cache when updateDevice ran, and clears the loading flag. device is the object
 * the caller sent, and currentDevice is the cached copy.
 */
package com.braverio.remotely.ha.client;

import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.client.IWebserviceCall;
import com.braverio.remotely.commons.client.responsecallback.CallbackWrapper;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ha.device.common.ISwitchableDevice;

import java.util.HashMap;

final class SwitchDeviceCallback extends CallbackWrapper {

   final HomeAutomationClient client;
   final ISwitchableDevice device;
   final ResponseCallback callback;
   final ISwitchableDevice currentDevice;

   public SwitchDeviceCallback(final HomeAutomationClient client, final ResponseCallback wrapped, final ISwitchableDevice device,
                                 final ResponseCallback callback, final ISwitchableDevice currentDevice) {
      super(wrapped);

      this.client = client;
      this.device = device;
      this.callback = callback;
      this.currentDevice = currentDevice;
   }

   @Override
   public void onSuccess(Object arg) {
      final SwitchStatusCheckCallback switchStatusCallback = new SwitchStatusCheckCallback(this);
      // retriesLeft lives on the client, so switching a second device while the first is still
      // polling resets the count for both.
      client.retriesLeft = 3;

      HashMap<String, String> args = new HashMap<String, String>(1);
      args.put("deviceId", String.valueOf(device.getId()));
      final IWebserviceCall call = WebserviceMethod.GetDevice.newCall(args, null);
      client.webservice.sendCall(call, switchStatusCallback);
   }

   @Override
   public void onError(ICallbackErrorResponse e) {
      super.onError(e);
      //Reset status to before call
      device.setStatus(currentDevice.getStatus());
      // The loading flag is cleared on both paths, failure here and completion in
      // SwitchStatusCheckCallback.
      device.setLoading(false);
   }

}
