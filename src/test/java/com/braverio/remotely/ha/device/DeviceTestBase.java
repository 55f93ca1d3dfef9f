/*
 * Shared setup for the device tests. It signs in to the home screen on a tall screen, so the whole
 * grid is laid out. It finds tiles and details-list rows by their text, and picks popup menu
 * items, options menu items and dialog buttons. It can make requests fail by pointing the app at
 * an unserved path. It reads and changes the server's device and automation entries while holding
 * the lock on server.state().
 */
package com.braverio.remotely.ha.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.braverio.remotely.AppTestBase;
import com.braverio.remotely.R;
import com.braverio.remotely.commons.client.DefaultServerConfig;
import com.braverio.remotely.commons.client.ServerConfig;
import com.braverio.remotely.ha.device.common.DeviceActivity_;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;

/** The device screens from the app's start (a tall screen shows the whole grid), and the server's side of them. */
@Config(qualifiers = "w400dp-h2000dp")
abstract class DeviceTestBase extends AppTestBase {

    /**
     * Set by home(); every helper that looks up views uses it, so home() must run first.
     */
    DeviceActivity_ home;

    DeviceActivity_ home() {
        home = signIn(DeviceActivity_.class);
        // Loaded once the statuses show (a tile still loading shows a blank status).
        await("device grid", () -> screen(home).contains("Key Fob\n") && !screen(home).contains("\n \n"));
        return home;
    }

    View tile(String label) {
        ViewGroup grid = (ViewGroup) home.findViewById(R.id.dlf_device_list_id);
        // A grid not yet inflated is null and falls through to the error that prints the screen.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            TextView l = (TextView) grid.getChildAt(i).findViewById(R.id.dgil_device_label_id);
            if (l != null && label.equals(l.getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + label + " in " + screen(home));
    }

    String tileText(String label) {
        return texts(tile(label));
    }

    /** Picks an item of the popup menu that the app showed last. */
    static void popup(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }

    /** Opens the device's details through its tile's overflow menu. */
    void details(String label) {
        tile(label).findViewById(R.id.dgil_overflow_id).performClick();
        // The overflow click shows the popup; picking details then opens the pane, which appears
        // once its view exists.
        popup(R.id.menu_device_grid_item_details_id);
        await("details of " + label, () -> home.findViewById(R.id.ddff_device_details_pane_id) != null);
    }

    /** The details pane of the shown device. */
    Fragment pane() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The details pane is a child fragment of one of the activity's fragments, found by
            // its tag.
            Fragment p = f.getChildFragmentManager().findFragmentByTag("asfbsgriuosbhgosiga");
            if (p != null) {
                return p;
            }
        }
        throw new AssertionError("no details pane");
    }

    /** Opens the popup menu of the details list row that shows the text. */
    void row(String text) {
        // Key codes load after the pane shows.
        await("row " + text, () -> texts(home.findViewById(R.id.dalf_automation_list_id)).contains(text + "\n"));
        ListView list = (ListView) home.findViewById(R.id.dalf_automation_list_id);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(text + "\n")) {
                // ListView children cover only the visible rows, so the adapter position is the
                // child index plus the first visible position.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    void menu(int itemId) {
        // Calls the activity's options handler directly, with a RoboMenuItem that carries just the
        // id.
        home.onOptionsItemSelected(new RoboMenuItem(itemId));
        idle();
    }

    static DialogFragment dialog(FragmentActivity a, String tag) {
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        if (d == null) {
            throw new AssertionError("no dialog " + tag);
        }
        return d;
    }

    /** Presses a button of the dialog shown under the tag (the button posts its click). */
    static void dialogButton(FragmentActivity a, String tag, int which) {
        ((AlertDialog) dialog(a, tag).getDialog()).getButton(which).performClick();
    }

    /** Types into the text dialog shown under the tag and confirms it. */
    static void enterText(FragmentActivity a, String tag, String text) {
        typeInto(a, tag, text);
        // The confirm button posts its click, so idle() afterwards runs it before the caller
        // continues.
        dialogButton(a, tag, DialogInterface.BUTTON_POSITIVE);
        idle();
    }

    /** Types into the text dialog and confirms it at once, as its button's posted click does. */
    static void enterTextNow(FragmentActivity a, String tag, String text) {
        ((DialogInterface.OnClickListener) typeInto(a, tag, text)).onClick(null, DialogInterface.BUTTON_POSITIVE);
    }

    private static DialogFragment typeInto(FragmentActivity a, String tag, String text) {
        DialogFragment d = dialog(a, tag);
        View field = d.getDialog().findViewById(R.id.etdf_edit_text_id);
        ((EditText) (field != null ? field : d.getDialog().findViewById(R.id.ketdf_edit_text_id))).setText(text);
        return d;
    }

    /** Hands the finished activity's result to the one that started it, as the host does. */
    static void returnResult(Activity from, Activity to) {
        // receiveResult uses the intent to find the request the result answers, and idle() lets
        // the target handle it.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /**
     * Runs the action with the app pointed at an address the server does not serve, so the
     * requests it sends fail; their replies are handled only after the address is back.
     */
    static void offline(Runnable action) {
        ServerConfig config = DefaultServerConfig.getInstance(RuntimeEnvironment.getApplication());
        String baseUrl = config.baseUrl;
        // Adding a path segment sends every request to a path the server does not serve, while
        // keeping the same host.
        config.baseUrl = baseUrl + "offline/";
        try {
            action.run();
        } finally {
            // The address is restored even if the action throws, so later requests in the test
            // reach the server.
            config.baseUrl = baseUrl;
        }
    }

    /** A copy of the server's entry of the list whose key holds the value, or null. */
    static JsonObject find(String list, String key, Object value) {
        synchronized (server.state()) {
            for (JsonElement e : server.state().getAsJsonArray(list)) {
                // Compares as strings, so an int value matches a numeric JSON field; getAsString
                // works for numbers and strings alike.
                if (e.getAsJsonObject().get(key).getAsString().equals(String.valueOf(value))) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    static JsonObject device(int id) {
        return find("devices", "id", id);
    }

    static void setOnServer(int id, String key, Object value) {
        synchronized (server.state()) {
            for (JsonElement e : server.state().getAsJsonArray("devices")) {
                // Gson's toJsonTree turns strings, booleans and numbers alike into JSON values,
                // and add() replaces any existing key.
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    e.getAsJsonObject().add(key, new Gson().toJsonTree(value));
                }
            }
        }
    }
}
