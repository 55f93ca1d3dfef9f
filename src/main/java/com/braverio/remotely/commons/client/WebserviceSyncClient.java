/*
 * Blocking contract used for polling. callSync wraps whatever it gets in a SyncResult, and
 * cancelRequests lets another thread end such a wait.
 */
package com.braverio.remotely.commons.client;

/**
 * Sends a call and blocks the calling thread until its reply or error has arrived.
 */
public interface WebserviceSyncClient {

    SyncResult callSync(IWebserviceCall call);

    /**
     * Cancels the pending calls of the command; a waiting callSync returns at once.
     */
    void cancelRequests(WebserviceCommand command);

    final class SyncResult {
        private final Object data;

        /**
         * Package-private, so only client code in this package creates results.
         */
        SyncResult(Object data) {
            this.data = data;
        }

        /**
         * The parsed reply; when the call failed or was cancelled, the last reply of the same call
         * (null if none).
         */
        public Object getData() {
            return data;
        }
    }
}
