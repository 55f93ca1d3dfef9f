package com.braverio.remotely.commons.account;

import android.accounts.Account;

/**
 * Session for one Account. removeAccount takes the account and a Refreshable.
 */
public interface AccountSession {

    int getResidentId();

    void removeAccount(Account account, Refreshable refreshable);

    void requestToken(TokenListener tokenListener);

    String getToken();

    void logout();

    Account getAccount();

    boolean isSignedIn();
}
