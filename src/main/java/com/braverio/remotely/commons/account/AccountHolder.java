/*
 * Read and write access to the current AccountSession.
 */
package com.braverio.remotely.commons.account;

public interface AccountHolder {

    AccountSession getSession();

    void setSession(AccountSession session);

}
