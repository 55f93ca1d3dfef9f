/*
 * Callback for a typed result: onSuccess gets the value, onError the failure.
 */
package com.braverio.remotely.commons.client.responsecallback;

public interface ResponseCallback<T>
{
    void onSuccess(T t);

    void onError(ICallbackErrorResponse icallbackErrorResponse);
}
