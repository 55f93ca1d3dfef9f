// Stand-in for the Zendesk SDK's safe callback wrapper (com.zendesk.service.SafeZendeskCallback),
// which no registry serves. It hands each result on to the wrapped callback, if there is one.
package com.zendesk.service;

public class SafeZendeskCallback<T> extends ZendeskCallback<T> {

    private final ZendeskCallback<T> callback;

    private SafeZendeskCallback(ZendeskCallback<T> callback) {
        this.callback = callback;
    }

    public static <T> SafeZendeskCallback<T> from(ZendeskCallback<T> callback) {
        return new SafeZendeskCallback<T>(callback);
    }

    @Override
    public void onSuccess(T result) {
        // Unlike the SDK's class, this stub has no cancel(), so it forwards whenever a callback is
        // set.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(ErrorResponse error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
