/*
 * Tests the account authenticator that AuthService_ provides, in two ways. The first adds an
 * account by driving the login screen that the returned intent opens. The second fetches a token,
 * where the authenticator tries the stored token, then the stored password, then a login intent,
 * in that order. Both tests read results through the AccountManager bundle keys. A successful
 * sign-in yields the salted SHA-1 of the password as the token.
 */
package com.braverio.remotely.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braverio.remotely.AppTestBase;
import com.braverio.remotely.R;
import com.braverio.remotely.commons.Sha1Hashing;
import com.braverio.remotely.startup.LoginActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AuthenticatorTest extends AppTestBase {

    /**
     * Used as both the account type and the token type, so a token set under it is the one the
     * getAuthToken calls below read back.
     */
    private static final String TYPE = "com.braverio.remotely.resident";

    @Test
    public void addAccountSignsInThroughLoginAndReturnsTheResult() {
        // Robolectric builds and creates the service, and the test then reads its authenticator
        // field and calls it directly.
        ResidentAuthenticator authenticator = Robolectric.buildService(AuthService_.class).create().get().authenticator;
        // addAccount does not create the account. It returns a bundle whose KEY_INTENT opens the
        // login screen, and that screen stores the account and reports the result.
        Intent intent = authenticator.addAccount(null, TYPE, TYPE, null, null).getParcelable(AccountManager.KEY_INTENT);
        final LoginActivity_ login = start(LoginActivity_.class, intent);
        type(login, R.id.login_email, USER);
        type(login, R.id.login_password, PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        // Login finishes only after the sign-in round trip, so the test waits on isFinishing
        // instead of asserting right after the click.
        await("authenticator result", login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Bundle result = shadowOf(login).getResultIntent().getExtras();
        assertEquals(USER, result.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals(TYPE, result.getString(AccountManager.KEY_ACCOUNT_TYPE));
        // The token must be the salted hash of the typed password, and the next check requires
        // exactly one stored account of this type.
        assertEquals(Sha1Hashing.hashWithSalt(PASSWORD), result.getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals(1, AccountManager.get(login).getAccountsByType(TYPE).length);
    }

    @Test
    public void getAuthTokenGivesTheStoredTokenElseLogsInWithTheStoredPassword() {
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(USER, TYPE);
        // Storing the password explicitly gives the second getAuthToken call something to sign in
        // with once the token is gone.
        am.addAccountExplicitly(account, PASSWORD, null);
        am.setAuthToken(account, TYPE, "stored-token");
        ResidentAuthenticator authenticator = Robolectric.buildService(AuthService_.class).create().get().authenticator;

        // With a token already stored, the authenticator returns it unchanged instead of signing
        // in.
        assertEquals("stored-token", authenticator.getAuthToken(null, account, TYPE, null).getString(AccountManager.KEY_AUTHTOKEN));

        // Once the token is invalidated, the next call signs in with the stored password and
        // returns that password's salted hash.
        am.invalidateAuthToken(TYPE, "stored-token");
        assertEquals(Sha1Hashing.hashWithSalt(PASSWORD),
                authenticator.getAuthToken(null, account, TYPE, null).getString(AccountManager.KEY_AUTHTOKEN));

        // With neither a token nor a password left, the result holds a login intent instead of a
        // token, and the intent carries the response the login screen answers through.
        am.clearPassword(account);
        Intent login = authenticator.getAuthToken(null, account, TYPE, null).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertTrue(login.hasExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE));
    }
}
