/*
 * Drives the app's launch flow under Robolectric against the shared test server. Whether an
 * account is stored decides if launch leads to the login screen or to the device home. Signing in
 * stores an account and registers for push. With no network, launch shows a retry button. A second
 * server answers with a version notice that offers upgrade, login or back. The server's JSON state
 * is read under a lock on that object, and storeAccount rebuilds the account an earlier sign-in
 * leaves so that launch takes the signed-in path.
 */
package com.braverio.remotely.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.braverio.remotely.AppTestBase;
import com.braverio.remotely.R;
import com.braverio.remotely.commons.Sha1Hashing;
import com.braverio.remotely.commons.client.DefaultServerConfig;
import com.braverio.remotely.ha.device.common.DeviceActivity_;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import standin.server.StandInServer;

public class StartupTest extends AppTestBase {

    @Test
    public void signedOutStartOpensLogin() {
        launch();
        LoginActivity_ login = follow(LoginActivity_.class);
        // Passing screen(login) as the message makes a failure print what was on screen instead of
        // a bare assertion error.
        assertTrue(screen(login), login.findViewById(R.id.login_button).isShown());
    }

    @Test
    public void goodCredentialsStoreTheAccountRegisterForPushAndGoHome() throws Exception {
        DeviceActivity_ home = signIn(DeviceActivity_.class);
        assertTrue(screen(home), screen(home).contains("Front Door"));
        AccountManager am = AccountManager.get(home);
        // The account type and the auth token type are the same string; the token stored is the
        // salted SHA-1 of the password, never the password itself.
        Account[] accounts = am.getAccountsByType("com.braverio.remotely.resident");
        assertEquals(USER, accounts[0].name);
        assertEquals(Sha1Hashing.hashWithSalt(PASSWORD), am.peekAuthToken(accounts[0], "com.braverio.remotely.resident"));
        // The resident id 7 comes back from the sign-in; storeAccount writes the same value so the
        // signed-in tests start from matching data.
        assertEquals("7", am.getUserData(accounts[0], "RESIDENT_ID_KEY"));
        // the GCM stand-in keeps one registration id per install
        final String registration = "{\"os\":\"1\",\"registrationId\":\""
                + GoogleCloudMessaging.getInstance(home).register("any") + "\"}";
        // Push registration reaches the server asynchronously, so the server's registrations are
        // polled until the expected JSON fragment appears, read under the state object's monitor.
        await("push registration on the server", () -> {
            synchronized (server.state()) {
                return server.state().getAsJsonArray("registrations").toString().contains(registration);
            }
        });
    }

    @Test
    public void signedInStartLoadsTheResidentAndGoesHome() {
        storeAccount();
        launch();
        DeviceActivity_ home = follow(DeviceActivity_.class);
        // The device list and the resident name load separately, so the screen is polled until
        // both show.
        await("devices and resident", () -> screen(home).contains("Front Door") && screen(home).contains("Alex Morgan"));
    }

    /** The features are known from the last start; the device list then fails (the password was changed elsewhere). */
    @Test
    public void failedDeviceLoadOpensLoginInsteadOfWaiting() {
        storeAccount();
        launch();
        follow(DeviceActivity_.class);
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        // Replacing the token with the hash of another password makes the server reject the next
        // device load, as a password changed elsewhere would.
        am.setAuthToken(am.getAccountsByType("com.braverio.remotely.resident")[0], "com.braverio.remotely.resident",
                Sha1Hashing.hashWithSalt("changed elsewhere"));
        // The second launch already knows the features from the first one and goes straight to the
        // device load; when that load fails, it has to end on login rather than keep waiting.
        launch();
        follow(LoginActivity_.class);
    }

    @Test
    public void noNetworkShowsRetryThatChecksAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app reads as having no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartupActivity_ start = launch();
        View retry = start.findViewById(R.id.sa_retry_button_id);
        assertTrue(screen(start), screen(start).contains(start.getString(R.string.sa_network_unavailable)));
        assertTrue(start.findViewById(R.id.sa_service_unavailable_id).isShown());
        assertTrue(retry.isShown());
        // getCreatedFromResId shows which resource the logo's drawable came from, proving the logo
        // switched to the error image.
        assertEquals(R.drawable.logo_error,
                shadowOf(((ImageView) start.findViewById(R.id.sa_logo_id)).getDrawable()).getCreatedFromResId());

        // A connected Wi-Fi network is restored before the click so that the retry's new check
        // passes.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        retry.performClick();
        // Advancing the main looper by one second runs the work the retry posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        follow(LoginActivity_.class);
    }

    @Test
    public void versionNoticeOffersUpgradeLoginAndBack() throws Exception {
        // Port 0 lets the second server take any free port. baseUrl is swapped so the app talks to
        // it, and the finally block puts the old URL back and stops it so later tests reach the
        // shared server again.
        StandInServer noticeServer = StandInServer.start(0, true);
        DefaultServerConfig config = DefaultServerConfig.getInstance(RuntimeEnvironment.getApplication());
        String baseUrl = config.baseUrl;
        config.baseUrl = noticeServer.baseUrl();
        try {
            StartupActivity_ start = launch();
            DialogFragment dialog = awaitVersionDialog(start);
            assertTrue(texts(dialog.getView()), texts(dialog.getView()).contains("Update available"));
            dialog.getView().findViewById(R.id.vd_upgrade_button_id).performClick();
            // The upgrade button starts an ACTION_VIEW intent whose URI ends with the store
            // details path for the app's package.
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=com.braverio.remotely"));

            // The same dialog view is still used after the upgrade click, so its login button is
            // pressed next.
            dialog.getView().findViewById(R.id.vd_login_button_id).performClick();
            follow(LoginActivity_.class);

            StartupActivity_ again = launch();
            // A fresh launch shows the dialog again; a back key sent to it finishes the startup
            // activity.
            awaitVersionDialog(again).getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(again.isFinishing());
        } finally {
            config.baseUrl = baseUrl;
            noticeServer.stop();
        }
    }

    /** The account an earlier sign-in left. */
    static void storeAccount() {
        // Writes the same account, token and resident id that the sign-in test asserts, so launch
        // sees a signed-in resident without passing through login.
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(USER, "com.braverio.remotely.resident");
        am.addAccountExplicitly(account, PASSWORD, null);
        am.setAuthToken(account, "com.braverio.remotely.resident", Sha1Hashing.hashWithSalt(PASSWORD));
        am.setUserData(account, "RESIDENT_ID_KEY", "7");
    }

    private static DialogFragment awaitVersionDialog(final StartupActivity start) {
        // A one-element array lets the lambda hand out the found fragment, since captured locals
        // must be effectively final.
        final DialogFragment[] dialog = new DialogFragment[1];
        await("version dialog", () -> {
            for (android.support.v4.app.Fragment f : start.getSupportFragmentManager().getFragments()) {
                // A fragment whose view is still null isn't ready for clicks, so polling continues
                // until the dialog has a view.
                if (f instanceof VersionUpgradeDialog && f.getView() != null) {
                    dialog[0] = (DialogFragment) f;
                }
            }
            return dialog[0] != null;
        });
        return dialog[0];
    }
}
