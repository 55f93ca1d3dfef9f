package com.braverio.remotely.commons.account;

/**
 * Passed to AccountSession.removeAccount together with the account.
 */
public interface Refreshable {

    void refresh();
}
