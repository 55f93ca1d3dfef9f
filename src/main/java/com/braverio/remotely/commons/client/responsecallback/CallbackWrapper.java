/*
 * Forwards each success and error to the wrapped callback unchanged. Subclasses can override
 * either method to act before or after delegating.
 */
package com.braverio.remotely.commons.client.responsecallback;

public class CallbackWrapper<T> implements ResponseCallback<T>
{
    private ResponseCallback<T> delegate;

    public CallbackWrapper(ResponseCallback<T> delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(T t)
    {
        delegate.onSuccess(t);
    }

    @Override
    public void onError(ICallbackErrorResponse icallbackErrorResponse)
    {
        delegate.onError(icallbackErrorResponse);
    }
}
