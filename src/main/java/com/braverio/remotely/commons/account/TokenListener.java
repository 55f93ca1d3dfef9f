package com.braverio.remotely.commons.account;

/**
 * Passed to AccountSession.requestToken. It receives either a token or an error text.
 */
public interface TokenListener {

    void onTokenRefreshed(String token);

    void onTokenError(String error);
}
