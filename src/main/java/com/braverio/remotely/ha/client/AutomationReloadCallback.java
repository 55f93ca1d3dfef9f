/*
 * Ends the save flow after the automation list has been reloaded, reporting a null success or the
 * reload error to the callback held by AutomationSaveCallback. A save whose reload fails therefore
 * reaches the caller as an error.
 */
package com.braverio.remotely.ha.client;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

final class AutomationReloadCallback implements ResponseCallback {

   final AutomationSaveCallback saveCallback;

   public AutomationReloadCallback(final AutomationSaveCallback saveCallback) {
      this.saveCallback = saveCallback;
   }

   @Override
   public void onSuccess(Object arg) {
      saveCallback.callback.onSuccess(null);
   }

   @Override
   public void onError(ICallbackErrorResponse e) {
      saveCallback.callback.onError(e);
   }
}
