/*
 * Wraps the caller's callback for the UpdateThermostat request sent by
 * HomeAutomationClient.updateDevice. Each override changes the flag before deferring to
 * CallbackWrapper, so that order must stay as it is; otherwise a listener reacting to the result
 * would still see the device loading.
 */
package com.braverio.remotely.ha.client;

import com.braverio.remotely.commons.client.responsecallback.CallbackWrapper;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ha.device.common.IThermostatDevice;

/**
 * Clears the device's loading flag before the outcome is forwarded, so listeners see it cleared on
 * both success and error.
 */
final class ThermostatUpdateCallback extends CallbackWrapper {

   final HomeAutomationClient client;
   final IThermostatDevice device;

   public ThermostatUpdateCallback(final HomeAutomationClient client, final ResponseCallback callback,
                                     final IThermostatDevice device) {
      super(callback);

      this.client = client;
      this.device = device;
   }

   @Override
   public void onSuccess(Object arg) {
      device.setLoading(false);
      super.onSuccess(arg);
   }

   @Override
   public void onError(ICallbackErrorResponse e) {
      device.setLoading(false);
      super.onError(e);
   }
}
