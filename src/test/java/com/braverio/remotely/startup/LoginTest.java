/*
 * Robolectric tests of the login screen: a missing password, wrong credentials for a stored
 * account, and the forgot-password link. openLogin launches the app and follows it to
 * LoginActivity_. The wrong-credentials test instead starts the screen directly over a stored
 * account. Each test checks what the screen shows, what gets started, and the session and token
 * state left behind.
 */
package com.braverio.remotely.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;

import com.braverio.remotely.AppTestBase;
import com.braverio.remotely.R;
import com.braverio.remotely.commons.account.SingletonAccountHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTestBase {

    private LoginActivity_ openLogin() {
        launch();
        return follow(LoginActivity_.class);
    }

    @Test
    public void emptyFieldShowsTheErrorAndSendsNothing() {
        LoginActivity_ login = openLogin();
        type(login, R.id.login_email, USER);
        // Only the email is filled, so the empty password must stop the login before any activity
        // starts.
        login.findViewById(R.id.login_button).performClick();
        idle();
        assertTrue(login.findViewById(R.id.login_error).isShown());
        assertTrue(login.findViewById(R.id.login_button).isShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongCredentialsShowTheErrorAndClearTheSession() {
        // Storing an account first means the failed login has a session and token to clear.
        StartupTest.storeAccount();
        // the login screen the authenticator opens for a stored account without a usable token
        final LoginActivity_ login = start(LoginActivity_.class, LoginActivity_.builder(RuntimeEnvironment.getApplication()).get());
        type(login, R.id.login_email, USER);
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_button).performClick();
        await("login error", () -> login.findViewById(R.id.login_error).isShown());
        assertTrue(login.findViewById(R.id.login_button).isShown());
        // A failed attempt leaves the session signed out, with no token cached for the stored
        // account.
        assertFalse(SingletonAccountHolder.getInstance(login).getSession().isSignedIn());
        AccountManager am = AccountManager.get(login);
        assertNull(am.peekAuthToken(am.getAccountsByType("com.braverio.remotely.resident")[0], "com.braverio.remotely.resident"));
        // The login screen stays open so the user can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheBrowser() {
        LoginActivity_ login = openLogin();
        type(login, R.id.login_email, USER);
        login.findViewById(R.id.la_forgot_password_link_id).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The typed email is URL-encoded into the query, with @ written as %40, alongside the
        // reset flag.
        assertEquals("http://www.service.example/login/index?resetPassword=true&email=resident%40example.com",
                browser.getDataString());
    }
}
