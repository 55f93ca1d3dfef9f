/*
 * Keeps one AccountSession in a field; setSession replaces it, and getSession returns it, or null
 * until one is set.
 */
package com.braverio.remotely.commons.account;

import org.androidannotations.annotations.EBean;

@EBean
public class AccountHolderImpl implements AccountHolder {

    private AccountSession session;

    @Override
    public final AccountSession getSession() {
        return session;
    }

    @Override
    public final void setSession(final AccountSession session) {
        this.session = session;
    }
}
