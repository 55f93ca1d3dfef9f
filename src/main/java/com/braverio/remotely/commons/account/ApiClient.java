package com.braverio.remotely.commons.account;

import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

/**
 * T is the result type handed to ResponseCallback. The blocking request returns a plain String
 * instead.
 */
public interface ApiClient<T> {

    /**
     * Call {@code path} with {@code request} body and pass the result to
     * {@code callback}.
     *
     * @param path      The path to call
     * @param request   The request body
     * @param callback  The callback receiving the result
     */
    void requestWithCallback(String path, String request, ResponseCallback<T> callback);

    /**
     * Call {@code path} with {@code request} body and return a {@code String}
     * with the response.
     *
     * @param path     The path to call
     * @param request  The request body
     * @return The response as a {@link String}
     */
    String request(String path, String request);

    void cancel();
}
