// Stand-in for the Zendesk SDK's result callback (com.zendesk.service.ZendeskCallback), which no
// registry serves: onSuccess(T) on success, onError(ErrorResponse) on error.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
