package com.braverio.remotely.commons.account;

/**
 * Passed to AccountSession.login together with the account.
 */
public interface Refreshable {

    void refresh();
}
