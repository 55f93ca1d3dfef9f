/*
 * Robolectric tests of the key code flows on the lock's details: creating, viewing, renaming and
 * deleting a code, each behind a password dialog found under the fragment tag "cdeat". Whether the
 * next activity starts depends on the password typed into that dialog. follow picks up the
 * activity that was started, and returnResult hands its result back to the screen that opened it.
 * keyCode looks a code up by name in the fake server's "keycodes" store, so the assertions check
 * what actually reached the server.
 */
package com.braverio.remotely.ha.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;

import com.braverio.remotely.R;
import com.braverio.remotely.ha.device.details.KeyCodeCreateActivity_;
import com.braverio.remotely.ha.device.details.KeyCodeEditActivity_;
import com.braverio.remotely.ha.device.details.KeyCodeViewActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class KeyCodeTest extends DeviceTestBase {

    private static JsonObject keyCode(String name) {
        return find("keycodes", "name", name);
    }

    private static String toast() {
        // Returning an empty string when no toast has been shown makes the equals checks fail
        // cleanly instead of throwing.
        return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView());
    }

    @Test
    public void wrongPasswordIsRefusedThenCreateWithATypedCode() {
        home();
        details("Front Door");
        menu(R.id.menu_create_keycode_id);
        enterText(home, "cdeat", "wrong");
        // A wrong password keeps the dialog open with an error text inside it, and no activity is
        // started.
        await("refused", () -> home.getSupportFragmentManager().findFragmentByTag("cdeat") != null
                && texts(dialog(home, "cdeat").getDialog().getWindow().getDecorView()).contains("Incorrect password"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        enterText(home, "cdeat", PASSWORD);
        KeyCodeCreateActivity_ create = follow(KeyCodeCreateActivity_.class);
        // The name is held to 32 characters; the code starts generated (4 to 6 digits).
        enterText(create, "bdsad", "Cleaner on Tuesdays and Thursdays");
        // The typed name has 33 characters, so "Thursdays" loses its final "s" at the 32-character
        // limit. The (?s) flag lets .* match across the line breaks around the Name and Code rows.
        assertTrue(screen(create), screen(create).matches("(?s).*Name\nCleaner on Tuesdays and Thursday\nCode\n\\d{4,6}\n.*"));
        // The icon on the code row switches to typing a code, and the field tagged "cagas" then
        // replaces the generated code with 2468.
        create.findViewById(R.id.kdf_keycode_code).findViewById(R.id.htv_icon_id).performClick();
        idle();
        enterText(create, "cagas", "2468");
        create.findViewById(R.id.fab_button_id).performClick();
        await("created", create::isFinishing);
        assertEquals("2468", keyCode("Cleaner on Tuesdays and Thursday").get("code").getAsString());
        // The toast also names the code by its truncated name.
        assertEquals("Cleaner on Tuesdays and Thursday saved\n", toast());
        returnResult(create, home);
        assertTrue(screen(home), screen(home).contains("Cleaner on Tuesdays and Thursday\n"));
    }

    @Test
    public void viewThenRenameThroughTheEditScreen() {
        home();
        details("Front Door");
        // Either name can be the current one, because each run renames the code to the other name.
        // Repeated runs therefore alternate between the two.
        String name = keyCode("Family") != null ? "Family" : "Family and friends";
        row(name);
        popup(R.id.menu_view_keycode_details_id);
        enterText(home, "cdeat", PASSWORD);
        KeyCodeViewActivity_ view = follow(KeyCodeViewActivity_.class);
        // The view screen shows the code masked as four dots, not its digits.
        assertTrue(screen(view), screen(view).contains("Slot 1\nName\n" + name + "\nCode\n••••\n"));

        String renamed = name.equals("Family") ? "Family and friends" : "Family";
        view.findViewById(R.id.kdf_keycode_name).findViewById(R.id.htv_icon_id).performClick();
        idle();
        enterText(view, "bgreh", renamed);
        KeyCodeEditActivity_ edit = follow(KeyCodeEditActivity_.class);
        edit.findViewById(R.id.fab_button_id).performClick();
        await("updated", edit::isFinishing);
        // The renamed code keeps id 31 and code "1234", which shows the edit changed only the
        // name.
        assertEquals(31, keyCode(renamed).get("id").getAsInt());
        assertEquals("1234", keyCode(renamed).get("code").getAsString());
        returnResult(edit, view);
        // Returning the edit screen's result to the view screen also finishes the view screen.
        assertTrue(view.isFinishing());
    }

    /** When no token can be had, the password check neither calls the password wrong nor crashes. */
    @Test
    public void passwordCheckWithoutATokenShowsNoVerdict() {
        home();
        details("Front Door");
        AccountManager am = AccountManager.get(home);
        Account account = am.getAccountsByType("com.braverio.remotely.resident")[0];
        // the token is gone and the token request fails with an authenticator error
        am.invalidateAuthToken(account.type, am.peekAuthToken(account, account.type));
        menu(R.id.menu_create_keycode_id);
        enterText(home, "cdeat", PASSWORD);
        idle();
        // With no token to be had, the dialog is gone rather than kept open with an "Incorrect
        // password" error.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("cdeat"));

        // the authenticator answers that the user must sign in
        shadowOf(am).addAuthenticator(account.type);
        // The same flow runs again with an authenticator registered. The dialog still closes, and
        // no sign-in activity is started.
        menu(R.id.menu_create_keycode_id);
        enterText(home, "cdeat", PASSWORD);
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("cdeat"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void deleteAfterConfirming() {
        home();
        details("Front Door");
        row("Dog walker");
        popup(R.id.menu_delete_keycode_id);
        // The positive button of the confirm dialog tagged "ddsda" carries out the delete.
        dialogButton(home, "ddsda", DialogInterface.BUTTON_POSITIVE);
        // The code must be gone from both the server store and the on-screen list.
        await("deleted", () -> keyCode("Dog walker") == null && !screen(home).contains("Dog walker"));
        await("toast", () -> toast().equals("Dog walker deleted\n"));
    }
}
