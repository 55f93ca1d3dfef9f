/*
 * Ends the delete flow once the automation list has been reloaded. A reload success becomes a null
 * success for the delete callback's callback, which deleteAutomation types as Void, and a reload
 * failure is passed on unchanged.
 */
package com.braverio.remotely.ha.client;

import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

final class AutomationDeleteReloadCallback implements ResponseCallback {

   final AutomationDeleteCallback deleteCallback;

   public AutomationDeleteReloadCallback(final AutomationDeleteCallback deleteCallback) {
      this.deleteCallback = deleteCallback;
   }

   @Override
   public void onSuccess(Object arg) {
      deleteCallback.callback.onSuccess(null);
   }

   @Override
   public void onError(ICallbackErrorResponse e) {
      deleteCallback.callback.onError(e);
   }
}
