/*
 * Account authenticator for the resident account type, served through the auth service. Adding an
 * account always returns an intent for the login screen. getAuthToken tries the cached token
 * first, then a login with the stored password through the API client, and only then the login
 * screen. The context and API client fields must be set after construction, as the create factory
 * does, and the remaining operations return null.
 */
package com.braverio.remotely.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.braverio.remotely.commons.account.ApiClient;
import com.braverio.remotely.startup.LoginActivity_;

import org.androidannotations.annotations.EBean;

@EBean
public class ResidentAuthenticator extends AbstractAccountAuthenticator {

    private static final String TAG = ResidentAuthenticator.class.getSimpleName();

    Context context;
    ApiClient residentService;

    public ResidentAuthenticator(Context context){
        super(context);
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                             String authTokenType, String[] requiredFeatures, Bundle options) {
        final Intent intent = LoginActivity_.builder(context)
                .authTokenType(authTokenType)
                .accountType(accountType)
                .addingAccount(true).get();

        // Passing the response along lets the login screen report its result back to the account
        // manager that is waiting on this request.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

        final Bundle bundle = new Bundle();
        // A bundle holding only KEY_INTENT tells the account manager to start that screen rather
        // than finish with a result.
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);

        return bundle;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // Returning null gives no display label for any token type.
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                    String authTokenType, Bundle options) {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        AccountManager am = AccountManager.get(context);
        // Lookup the auth token (may be stale)
        String token = am.peekAuthToken(account, authTokenType);

        // If no auth token, try to login with stored credentials
        if (TextUtils.isEmpty(token)) {
            String password = am.getPassword(account);
            if (password != null) {
                // This runs only when no cached token exists and a password is stored; a null or
                // empty answer falls through to the login screen.
                token = residentService.loginForToken(account.name, password);
            }
        }

        // If still no token, just prompt the user for credentials
        Bundle result;
        if (!TextUtils.isEmpty(token)) {
            final Bundle bundle = new Bundle();
            // Name, type and token together form the success result that the account manager hands
            // back to the caller.
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            bundle.putString(AccountManager.KEY_AUTHTOKEN, token);
            result = bundle;
        } else {
            // This is the same login intent as in addAccount, but it uses the account's own type
            // and sets addingAccount to false.
            Intent intent = LoginActivity_.builder(context)
                    .authTokenType(authTokenType)
                    .accountType(account.type)
                    .addingAccount(false).get();

            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

            final Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);

            result = bundle;
        }
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

}
