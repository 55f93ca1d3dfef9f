/*
 * Timer task behind HomeAutomationClient.updateThermostat's 1500 ms debounce. When it fires on the
 * timer thread it runs runnable first and then sends the thermostat through updateDevice with a
 * null tag, so the request sees anything runnable changed on device. Cancelling it before it fires
 * skips both steps.
 */
package com.braverio.remotely.ha.client;

import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ha.device.common.IThermostatDevice;

import java.util.TimerTask;

final class DelayedThermostatUpdateTask extends TimerTask {

   final HomeAutomationClient client;
   final Runnable runnable;
   final IThermostatDevice device;
   final ResponseCallback callback;
   final Object tag;

   public DelayedThermostatUpdateTask(final HomeAutomationClient client, final Runnable runnable, final IThermostatDevice device,
                                        final ResponseCallback callback) {
      super();

      this.client = client;
      this.runnable = runnable;
      this.device = device;
      this.callback = callback;
      tag = null;
   }

   @Override
   public void run() {
      runnable.run();
      client.updateDevice(device, callback, tag);
   }

}
