package com.braverio.remotely.commons.account;

import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

/**
 * T is the result type handed to ResponseCallback. The blocking request returns a plain String
 * instead.
 */
public interface ApiClient<T> {

    /**
     * Sign in with {@code password} and {@code username} and pass the result to
     * {@code callback}.
     *
     * @param password  The password
     * @param username  The user name
     * @param callback  The callback receiving the result
     */
    void login(String password, String username, ResponseCallback<T> callback);

    /**
     * Sign in with {@code username} and {@code password} and return a {@code String}
     * with the token.
     *
     * @param username The user name
     * @param password The password
     * @return The token as a {@link String}
     */
    String loginForToken(String username, String password);

    void signOut();
}
