/*
 * Compares each fetched device status with the requested status and polls again until they match
 * or the retries run out. A mismatch with retries left schedules a StatusRefreshTask 3000 ms later
 * that reuses this callback. A match, or no retries left, clears the loading flag and reports a
 * null success, so success does not prove the device actually switched.
 */
package com.braverio.remotely.ha.client;

import android.util.Log;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.ISwitchableDevice;

final class SwitchStatusCheckCallback implements ResponseCallback {

   final SwitchDeviceCallback switchCallback;

   public SwitchStatusCheckCallback(final SwitchDeviceCallback switchCallback) {
      this.switchCallback = switchCallback;
   }

   @Override
   public void onSuccess(Object arg) {
      ISwitchableDevice device = (ISwitchableDevice) arg;

      final IDeviceStatus switchStatus = switchCallback.device.getStatus();
      final IDeviceStatus newStatus = device.getStatus();

      // Two null statuses count as equal; otherwise the requested status's equals decides, so
      // requested on and fetched off is a mismatch.
      boolean notEqual = (switchStatus == null && newStatus != null)
              || (switchStatus != null && !switchStatus.equals(newStatus));

      // With three retries and a device that never matches, there are four fetches: the first from
      // SwitchDeviceCallback, then three retries about 3 s apart. After that the counter is 0 and
      // the else branch reports success.
      if (notEqual && switchCallback.client.retriesLeft > 0) {
         switchCallback.client.retriesLeft--;

         Log.d(HomeAutomationClient.TAG, "Device status is: " + switchCallback.device.getStatus() + ", but expecting: " + device.getStatus() +
                 " after switch." +
                 "Retrying. Retry count left: " + switchCallback.client.retriesLeft);

         // refreshTask is shared on the client, so this can also drop a pending poll for another
         // device.
         if (switchCallback.client.refreshTask != null) {
            switchCallback.client.refreshTask.cancel();
         }

         switchCallback.client.refreshTask = new StatusRefreshTask(switchCallback.client, switchCallback.device, this);
         switchCallback.client.timer.schedule(switchCallback.client.refreshTask, 3000L);
      } else {
         Log.d(HomeAutomationClient.TAG, "Device status is " + device.getStatus() + " as expected (" + switchCallback.device.getStatus() +
                 ") or retries count exceeded. Retry count left: " + switchCallback.client.retriesLeft);
         switchCallback.device.setLoading(false);
         switchCallback.callback.onSuccess(null);
      }
   }

   @Override
   public void onError(ICallbackErrorResponse e) {
      switchCallback.callback.onError(e);
   }
}
