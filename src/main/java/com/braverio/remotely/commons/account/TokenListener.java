package com.braverio.remotely.commons.account;

/**
 * Registered through AccountSession.addListener. It receives either a token or an error text.
 */
public interface TokenListener {

    void onTokenRefreshed(String token);

    void onTokenError(String error);
}
