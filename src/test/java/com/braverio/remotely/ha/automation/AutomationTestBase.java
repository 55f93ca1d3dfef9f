/*
 * Helpers for the automation tests. They reach the automation list as a user does, through sign-in
 * and the home drawer. They find list rows and connection rows by their first line of text, pick
 * popup menu items and press dialog buttons. They start activities with intents copied through a
 * Parcel. They also read or change the test server's automation entries, always while holding the
 * lock on server.state(). stored() hands back deep copies, so a test's snapshot is untouched by
 * later edits to the server.
 */
package com.braverio.remotely.ha.automation;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.braverio.remotely.AppTestBase;
import com.braverio.remotely.R;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.ha.device.common.DeviceActivity_;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** Opens the automations screen the way the user does and works its rows, menus and dialogs. */
abstract class AutomationTestBase extends AppTestBase {

    /** Signs in, then picks Automations in the home screen's drawer. */
    protected AutomationActivity_ openAutomations() {
        DeviceActivity_ home = signIn(DeviceActivity_.class);
        // Automations whose devices are not loaded yet are dropped, so the grid comes first.
        await("device grid", () -> screen(home).contains("Front Door"));
        // The drawer is searched for the Automations item rather than assuming its position.
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        int position = 0;
        while (drawer.getAdapter().getItem(position) != NavigationItems.Automations) {
            position++;
        }
        // The item click is what starts the automation list; follow() then picks up the activity
        // it started.
        drawer.performItemClick(null, position, position);
        AutomationActivity_ a = follow(AutomationActivity_.class);
        // The list loads in the background, and callers need it loaded before they look for rows.
        await("automations", () -> !a.isBusy());
        return a;
    }

    /**
     * Starts the activity the app asked for with a copy of its intent sent through a Parcel, as the
     * platform hands extras to another activity (follow() hands over the same objects).
     */
    protected <T extends Activity> T open(Class<T> type) {
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips any other activities started before the wanted one; a null intent means none of
        // the given type was started, which the assertion reports.
        while (sent != null && !sent.getComponent().getClassName().equals(type.getName())) {
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("start of " + type.getSimpleName(), sent);
        return start(type, copy(sent));
    }

    protected static Intent copy(Intent intent) {
        // Writing the intent to a Parcel and reading it back gives a new Intent whose extras were
        // serialized, so the started activity shares no objects with the sender.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(intent, 0);
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0);
        Intent copy = parcel.readParcelable(Intent.class.getClassLoader());
        parcel.recycle();
        return copy;
    }

    protected static RecyclerView list(AutomationActivity_ a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.alf_automation_list_id);
        // A RecyclerView binds child views only when laid out; measuring and laying it out in a
        // tall 1000 by 5000 box attaches the rows before callers scan getChildAt().
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** The list row that shows the label. */
    protected static View row(AutomationActivity_ a, String label) {
        RecyclerView list = list(a);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching the label plus a newline means the label must be the row's whole first
            // line, so "Away" does not match a row that starts "Away from home".
            if (texts(list.getChildAt(i)).startsWith(label + "\n")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label + " in\n" + texts(list));
    }

    /** Taps the row that shows the label and picks the menu item. */
    protected static void menu(AutomationActivity_ a, String label, int item) {
        row(a, label).performClick();
        // The row's click shows a popup; calling its item listener directly picks the item as a
        // tap would.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /** Presses the dialog's button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE). */
    protected static void press(FragmentActivity a, String tag, int button) {
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("dialog " + tag, dialog);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        idle();
    }

    /** Changes the server's copy of the automation with that name. */
    protected static void change(String name, String key, JsonElement value) {
        synchronized (server.state()) {
            for (JsonElement e : server.state().getAsJsonArray("automations")) {
                // Every entry with that name is changed, not just the first; add() replaces an
                // existing key.
                if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                    e.getAsJsonObject().add(key, value);
                }
            }
        }
    }

    /** A copy of the server's automation with that name, or null. */
    protected static JsonObject stored(String name) {
        synchronized (server.state()) {
            for (JsonElement e : server.state().getAsJsonArray("automations")) {
                if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                    // A deep copy, so the caller's snapshot keeps the values it had when taken,
                    // even after later steps or change() edit the server's entry.
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    protected static String toasts() {
        StringBuilder sb = new StringBuilder();
        // Joins the text of every toast the application has shown, in the order shown.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            sb.append(texts(t.getView()));
        }
        return sb.toString();
    }

    protected static int runs() {
        synchronized (server.state()) {
            return server.state().getAsJsonArray("runs").size();
        }
    }

    /** The connections tab's row for the device or alert. */
    protected static View connection(Activity m, String label) {
        ExpandableListView rows = (ExpandableListView) m.findViewById(R.id.csf_trigger_list_id);
        // As with the RecyclerView, the rows exist as children only after measure and layout.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).startsWith(label + "\n")) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no connection " + label + " in\n" + texts(rows));
    }

    /** Taps the connection's row, which selects or unselects it. */
    protected static void select(Activity m, String label) {
        View row = connection(m, label);
        ExpandableListView rows = (ExpandableListView) row.getParent();
        // performItemClick needs the flat list position of the row, which getPositionForView works
        // out from the view.
        int position = rows.getPositionForView(row);
        rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
        idle();
    }
}
