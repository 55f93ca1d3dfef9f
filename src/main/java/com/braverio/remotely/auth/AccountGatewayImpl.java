/*
 * Implements the account session interface by handing each call to the static account helpers
 * along with the context field. Every method reads that field, so it must be set before any call,
 * as the context-taking subclass does in its constructor. Sign-in state comes from the stored
 * resident id, while tokens come from the platform account manager.
 */
package com.braverio.remotely.auth;

import android.accounts.Account;
import android.content.Context;

import com.braverio.remotely.commons.account.AccountSession;
import com.braverio.remotely.commons.account.Refreshable;
import com.braverio.remotely.commons.account.TokenListener;
import com.braverio.remotely.widget.DevicesWidgetUpdaterSingleton;

import org.androidannotations.annotations.EBean;

@EBean
public class AccountGatewayImpl implements AccountSession {

    Context context;


    /**
     * 0 when there is no account or no stored id.
     */
    @Override
    public final int getResidentId() {
        return AccountUtils.getResidentId(context);
    }

    @Override
    public final void requestToken(TokenListener listener) {
        AccountUtils.requestAuthToken(context, listener);
    }

    @Override
    public final String getToken() {
        return AccountUtils.getAuthTokenBlocking(context);
    }

    @Override
    public final void logout() {
        AccountUtils.clearCredentials(context);
        // Runs only after the resident id and the cached token have been cleared.
        DevicesWidgetUpdaterSingleton.getInstance(context).updateWidget();
    }

    @Override
    public final Account getAccount() {
        return AccountUtils.getAccount(context);
    }

    @Override
    public final void removeAccount(Account account, Refreshable refreshable) {
        AccountUtils.removeAccount(context, account, refreshable);
    }

    @Override
    public final boolean isSignedIn() {
        // Signed in means a positive resident id is stored; whether a token exists does not
        // matter.
        return AccountUtils.hasResidentId(context);
    }
}
