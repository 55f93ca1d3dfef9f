/*
 * Robolectric tests of the profile and account settings pages: editing fields, sending an update,
 * checking what the fake server stored, and signing out. open goes from home through a drawer item
 * to SettingsActivity_. It then waits until a given field is non-empty, which marks that the
 * resident has loaded. update selects the update menu item and waits for either the success or the
 * error view, leaving callers to assert which one appeared. resident returns a deep copy of the
 * server's resident taken under the state lock, so a snapshot taken before an update can be
 * compared with one taken after.
 */
package com.braverio.remotely.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.braverio.remotely.AppTestBase;
import com.braverio.remotely.R;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.ha.device.common.DeviceActivity_;
import com.braverio.remotely.resident.ResidentManagerSingleton;
import com.braverio.remotely.startup.LoginActivity_;
import com.braverio.remotely.startup.StartupActivity_;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class SettingsTest extends AppTestBase {

    /** Home -> the drawer item -> the settings page, once the resident fills it. */
    private SettingsActivity_ open(NavigationItems item, int filled) {
        drawer(signIn(DeviceActivity_.class), item);
        SettingsActivity_ settings = follow(SettingsActivity_.class);
        // A length above zero shows the page has been filled from the resident.
        await("resident", () -> ((EditText) settings.findViewById(filled)).length() > 0);
        return settings;
    }

    private static void update(SettingsActivity_ settings) {
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_update));
        // Waiting for either outcome lets tests of both the success path and the error path share
        // this helper.
        await("update result", () -> settings.findViewById(R.id.update_success).isShown()
                || settings.findViewById(R.id.update_error).isShown());
    }

    private static JsonObject resident() {
        synchronized (server.state()) {
            // deepCopy stops the snapshot from changing when the server later writes into the same
            // object.
            return server.state().getAsJsonObject("resident").deepCopy();
        }
    }

    @Test
    public void personalUpdateChangesResident() {
        SettingsActivity_ settings = open(NavigationItems.Profile, R.id.first_name);
        // The last name comes from the seeded resident.
        assertEquals("Morgan", ((EditText) settings.findViewById(R.id.last_name)).getText().toString());
        settings.findViewById(R.id.birthday).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        // DatePicker months count from zero, so month 4 is May. The server must store it as month
        // 05, and the page must show "May 20".
        date.updateDate(1986, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        type(settings, R.id.first_name, "Alexandra"); // after the picker, which refills the page from the resident
        ((RadioButton) settings.findViewById(R.id.male)).setChecked(true);
        ((Spinner) settings.findViewById(R.id.children)).setSelection(3);
        ((Spinner) settings.findViewById(R.id.pets)).setSelection(0);
        // Spinner positions 3 and 0 must arrive as the counts 3 and 0.
        update(settings);
        assertTrue(screen(settings), settings.findViewById(R.id.update_success).isShown());
        assertTrue(screen(settings), screen(settings).contains("May 20"));
        JsonObject resident = resident();
        assertEquals("Alexandra", resident.get("firstName").getAsString());
        assertEquals("1986-05-20", resident.get("birthday").getAsString());
        // The checked male radio button is sent as gender "M".
        assertEquals("M", resident.get("gender").getAsString());
        assertEquals(3, resident.get("children").getAsInt());
        assertEquals(0, resident.get("pets").getAsInt());
    }

    @Test
    public void personalUpdateKeepsAnUnknownGender() {
        JsonElement gender;
        synchronized (server.state()) {
            // The resident starts this test with no gender. finally puts the removed value back.
            gender = server.state().getAsJsonObject("resident").remove("gender");
        }
        try {
            SettingsActivity_ settings = open(NavigationItems.Profile, R.id.first_name);
            update(settings);
            assertTrue(screen(settings), settings.findViewById(R.id.update_success).isShown());
            // An update from a page that had no gender must not add one.
            assertFalse(resident().toString(), resident().has("gender"));
        } finally {
            synchronized (server.state()) {
                server.state().getAsJsonObject("resident").add("gender", gender);
            }
        }
    }

    @Test
    public void emptyNameShowsErrorAndSendsNothing() {
        SettingsActivity_ settings = open(NavigationItems.Profile, R.id.first_name);
        JsonObject before = resident();
        type(settings, R.id.last_name, "");
        update(settings);
        assertTrue(settings.findViewById(R.id.update_error).isShown());
        // Equal snapshots show that nothing was sent once the empty last name failed validation.
        assertEquals(before, resident());
    }

    @Test
    public void accountUpdateSavesPhonesAndPreferences() {
        SettingsActivity_ settings = open(NavigationItems.Settings, R.id.saf_phone1_id);
        // The account page shows the resident's email address.
        assertTrue(screen(settings), screen(settings).contains("alex.morgan@example.com"));
        type(settings, R.id.saf_phone2_id, "5559876543");
        ((CheckBox) settings.findViewById(R.id.prefs_sms)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.prefs_email)).setChecked(false);
        update(settings);
        assertTrue(screen(settings), settings.findViewById(R.id.update_success).isShown());
        JsonObject resident = resident();
        // Phone 1 is already stored in its formatted form. Phone 2's ten typed digits must come
        // back as area code in parentheses, three digits, a dash and four digits.
        assertEquals("(555) 123-4567", resident.get("phone").getAsString());
        assertEquals("(555) 987-6543", resident.get("phone2").getAsString());
        // Phone 3 was left empty, so it is not stored at all.
        assertFalse(resident.has("phone3"));
        synchronized (server.state()) {
            // Preferences are stored as their own object, separate from the resident, with voice
            // left false.
            assertEquals("{\"notifyByEmail\":false,\"notifyBySms\":true,\"notifyByVoice\":false}",
                    server.state().get("preferences").toString());
        }
    }

    @Test
    public void badPhoneShowsErrorAndSendsNothing() {
        SettingsActivity_ settings = open(NavigationItems.Settings, R.id.saf_phone1_id);
        JsonObject before = resident();
        type(settings, R.id.saf_phone3_id, "55512");
        // Five digits fail straight away with the field's error, before any update is tried.
        assertEquals("Enter a valid phone number", ((EditText) settings.findViewById(R.id.saf_phone3_id)).getError().toString());
        update(settings);
        assertTrue(settings.findViewById(R.id.update_error).isShown());
        assertEquals(before, resident());
        ScrollView page = (ScrollView) settings.findViewById(R.id.parent_scrollview);
        // The page scrolls to the failing field, so scrollY ends above zero.
        await("error scrolled into view", () -> page.getScrollY() > 0);
    }

    @Test
    public void signOutAsksThenClearsSessionAndStartsOver() {
        SettingsActivity_ settings = open(NavigationItems.Settings, R.id.saf_phone1_id);
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sign_out));
        idle();
        AlertDialog confirm = (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("bidsahfoewhgowhogwhoirewg")).getDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()), texts(confirm.getWindow().getDecorView()).contains("Do you want to sign out?"));
        // The negative button must keep the page open and start no activity.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(settings.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sign_out));
        idle();
        confirm = (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("bidsahfoewhgowhogwhoirewg")).getDialog();
        // The positive button must finish the page and clear the resident. The app then goes
        // through StartupActivity_ to LoginActivity_.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(settings.isFinishing());
        assertNull(ResidentManagerSingleton.getInstance(settings).getResident());
        follow(StartupActivity_.class);
        follow(LoginActivity_.class);
    }
}
