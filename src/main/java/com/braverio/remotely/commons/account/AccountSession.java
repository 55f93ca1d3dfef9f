package com.braverio.remotely.commons.account;

import android.accounts.Account;

/**
 * Session for one Account. login takes the account and a Refreshable.
 */
public interface AccountSession {

    int getVersion();

    void login(Account account, Refreshable refreshable);

    void addListener(TokenListener tokenListener);

    String getToken();

    void logout();

    Account getAccount();

    boolean isSignedIn();
}
