/*
 * Callback receiving raw JSON text on success and on failure.
 */
package com.braverio.remotely.commons.client.responsecallback;

public interface StringCallback
{
    void onSuccess(String jsonResult);

    void onFailure(String jsonError);
}
