package com.braverio.remotely.ha.client;

import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.client.IWebserviceCall;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ha.device.common.IDevice;

import java.util.HashMap;
import java.util.TimerTask;

/**
 * Polls one device by id on the timer thread. The response goes to the supplied callback,
 * which keeps the switch check retry loop going.
 */
final class StatusRefreshTask extends TimerTask {

   final HomeAutomationClient client;
   final IDevice device;
   final ResponseCallback callback;

   public StatusRefreshTask(final HomeAutomationClient client, final IDevice device, final ResponseCallback callback) {
      super();

      this.client = client;
      this.device = device;
      this.callback = callback;
   }

   @Override
   public void run() {
      HashMap<String, String> args = new HashMap<String, String>(1);
      args.put("deviceId", String.valueOf(device.getId()));

      final IWebserviceCall call = WebserviceMethod.GetDevice.newCall(args, null);
      client.webservice.sendCall(call, callback);
   }
}
