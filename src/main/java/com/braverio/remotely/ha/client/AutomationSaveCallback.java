/*
 * Runs when an automation save succeeds. It marks the automation cache stale and reloads it
 * through AutomationReloadCallback, which alone reports the outcome to callback. Save failures are
 * left to CallbackWrapper's handling of the wrapped callback.
 */
package com.braverio.remotely.ha.client;

import com.braverio.remotely.commons.client.responsecallback.CallbackWrapper;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

final class AutomationSaveCallback extends CallbackWrapper {

   final HomeAutomationClient client;
   final ResponseCallback callback;

   public AutomationSaveCallback(final HomeAutomationClient client, final ResponseCallback wrapped, final ResponseCallback callback) {
      super(wrapped);

      this.client = client;
      this.callback = callback;
   }

   @Override
   public void onSuccess(Object arg) {
      client.invalidateAutomations();
      client.loadAutomations(new AutomationReloadCallback(this));
   }
}
