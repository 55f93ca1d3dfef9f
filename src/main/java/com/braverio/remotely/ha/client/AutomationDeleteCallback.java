/*
 * Runs when an automation delete succeeds. It marks the client's automation cache stale and
 * reloads it, and AutomationDeleteReloadCallback hands the reload outcome to callback. Failures
 * are not overridden here, so they take CallbackWrapper's path to the wrapped callback.
 */
package com.braverio.remotely.ha.client;

import com.braverio.remotely.commons.client.responsecallback.CallbackWrapper;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

final class AutomationDeleteCallback extends CallbackWrapper {

   final HomeAutomationClient client;
   final ResponseCallback callback;

   public AutomationDeleteCallback(final HomeAutomationClient client, final ResponseCallback wrapped, final ResponseCallback callback) {
      super(wrapped);

      this.client = client;
      this.callback = callback;
   }

   @Override
   public void onSuccess(Object arg) {
      client.invalidateAutomations();
      client.loadAutomations(new AutomationDeleteReloadCallback(this));
   }
}
