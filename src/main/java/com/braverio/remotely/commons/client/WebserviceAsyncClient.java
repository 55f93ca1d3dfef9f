/*
 * This is the async half of the client contract; AppWebserviceClient also implements the sync
 * half. After clearCache, the next sendCall for that command reaches the server.
 */
package com.braverio.remotely.commons.client;

import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

import java.io.Closeable;

/**
 * Sends calls in the background and hands each result or error to its callback on the main thread.
 * close() cancels the calls still pending.
 */
public interface WebserviceAsyncClient extends Closeable {

    void sendCall(IWebserviceCall call, ResponseCallback callback);

    /**
     * Drops the cached replies of the command, so that its next call goes to the server.
     */
    void clearCache(WebserviceCommand command);
}
