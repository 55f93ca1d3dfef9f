/*
 * Drives the automation editor against the test server. Each test opens an automation's editor
 * from the list's row menu and changes fields on the trigger, connections or description page. It
 * then saves through the FAB and reads the server's stored JSON to check what was sent. Tests that
 * change server data first snapshot the entry with stored(). A finally block puts the changed keys
 * back with change(), so later tests see the seeded automations. The list field is set by edit()
 * and reused by tests that reopen the editor or check the list that was reloaded after a save.
 */
package com.braverio.remotely.ha.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.braverio.remotely.R;
import com.braverio.remotely.ha.automation.management.AutomationManagementActivity_;
import com.braverio.remotely.ha.automation.management.ThermostatSettingsActivity_;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

public class AutomationManagementTest extends AutomationTestBase {

    /**
     * Set by each edit() call and read after the editor finishes, either to reopen the editor from
     * the same list or to check the automations it reloaded.
     */
    private AutomationActivity_ list;

    /** Opens the row's editor from the list menu; it starts on the description page. */
    private AutomationManagementActivity_ edit(String name) {
        list = openAutomations();
        menu(list, name, R.id.menu_edit_automation_id);
        AutomationManagementActivity_ m = open(AutomationManagementActivity_.class);
        // The editor always opens on pager index 2; the trigger tab is index 0, as the pager check
        // after saving from that tab shows.
        assertEquals(2, ((ViewPager) m.findViewById(R.id.amvp_pager)).getCurrentItem());
        return m;
    }

    private static void tab(AutomationManagementActivity_ m, int button) {
        // Clicking the tab button only posts the page change, so idle() runs it before the caller
        // looks for views on the new page.
        m.findViewById(button).performClick();
        idle();
    }

    /** Presses the FAB on the last page, which saves. */
    private static void save(AutomationManagementActivity_ m) {
        // Moving to the right-hand tab first makes the FAB click land on the last page; isShown()
        // fails the test early if the FAB is hidden there.
        tab(m, R.id.amvp_right_id);
        View fab = m.findViewById(R.id.fab_button_id);
        assertTrue(fab.isShown());
        fab.performClick();
        // The save runs in the background, so waiting for isBusy() to turn false ensures the
        // request and its reply are done before callers check isFinishing() or the server's copy.
        await("save", () -> !m.isBusy());
    }

    @Test
    public void editTimeAndRepeatsOfATimeAutomation() {
        // Snapshot of the seeded automation, so the finally block can restore its trigger however
        // the test ends.
        JsonObject before = stored("Weekday morning");
        try {
            AutomationManagementActivity_ m = edit("Weekday morning");
            tab(m, R.id.amvp_left_id);
            // Clicking the time row shows the inline TimePicker that the next lines set.
            m.findViewById(R.id.ttef_time_id).performClick();
            TimePicker picker = (TimePicker) m.findViewById(R.id.ttef_time_picker_id);
            assertTrue(picker.isShown());
            picker.setHour(8);
            picker.setMinute(30);
            m.findViewById(R.id.ttef_repeats_id).performClick();
            idle();
            AlertDialog repeats = (AlertDialog) ((DialogFragment) m.getSupportFragmentManager().findFragmentByTag("kfhad")).getDialog();
            // Position 6 toggles Saturday, which is added to the five weekdays already set; it is
            // stored as repeatCodeId 7, as checked after saving.
            repeats.getListView().performItemClick(null, 6, 6); // Saturday
            repeats.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The summary joins the chosen days with commas and counts them: five weekdays plus
            // Saturday give six days, and setHour(8)/setMinute(30) show as 8:30 AM.
            assertTrue(screen(m), screen(m).contains("Mon, Tue, Wed, Thu, Fri, Sat\n"));
            assertTrue(screen(m), screen(m).contains("6 days a week at 8:30 AM"));
            save(m);
            assertTrue(m.isFinishing());
            JsonObject trigger = stored("Weekday morning").getAsJsonObject("trigger");
            // The server keeps the time in 24-hour HH:mm form, so hour 8 and minute 30 are stored
            // as "08:30".
            assertEquals("08:30", trigger.get("time").getAsString());
            assertTrue(trigger.toString(), trigger.getAsJsonArray("repeats").toString().contains("{\"repeatCodeId\":7}"));
            assertEquals(6, trigger.getAsJsonArray("repeats").size());
            // the list was reloaded from the server
            for (IAutomation a : list.getAutomations()) {
                // Only time automations carry a trigger time, so the others in the reloaded list
                // are skipped.
                if (a instanceof ITimeAutomation) {
                    assertEquals(8, ((ITimeAutomation) a).getTriggerTime().getHourOfDay());
                }
            }
        } finally {
            // Runs even after a failed assertion, since other tests here read the same
            // automation's trigger.
            change("Weekday morning", "trigger", before.get("trigger"));
        }
    }

    @Test
    public void saveIconOnTheTriggerTabSaves() {
        JsonObject before = stored("Weekday morning");
        try {
            AutomationManagementActivity_ m = edit("Weekday morning");
            tab(m, R.id.amvp_left_id);
            m.findViewById(R.id.ttef_time_id).performClick();
            ((TimePicker) m.findViewById(R.id.ttef_time_picker_id)).setHour(9);
            idle();
            // Unlike save(), this presses the FAB while still on the trigger tab; the pager index
            // of 0 checked below shows the save happened without moving to the last page.
            View fab = m.findViewById(R.id.fab_button_id);
            assertTrue(fab.isShown());
            fab.performClick();
            await("save", () -> !m.isBusy());
            assertEquals(0, ((ViewPager) m.findViewById(R.id.amvp_pager)).getCurrentItem());
            assertTrue(m.isFinishing());
            // Only the hour was changed, so "09:00" also shows the stored minute stayed 0.
            assertEquals("09:00", stored("Weekday morning").getAsJsonObject("trigger").get("time").getAsString());
        } finally {
            change("Weekday morning", "trigger", before.get("trigger"));
        }
    }

    @Test
    public void editConnectionsOfADeviceAutomation() {
        JsonObject before = stored("Lamp on when motion");
        try {
            AutomationManagementActivity_ m = edit("Lamp on when motion");
            tab(m, R.id.amvp_middle_id);
            // Selecting the Front Door row adds it as a response with its first state, which the
            // selector shows as Unlock.
            select(m, "Front Door");
            TextView state = (TextView) connection(m, "Front Door").findViewById(R.id.cli_selector_id);
            assertEquals("Unlock", state.getText().toString());
            // The click steps the state to Lock; the row is looked up again because the list can
            // rebuild its row views after the change.
            state.performClick();
            idle();
            state = (TextView) connection(m, "Front Door").findViewById(R.id.cli_selector_id);
            assertEquals("Lock", state.getText().toString());
            // Selecting the alert row adds a notification next to the device response.
            select(m, "Notify all residents");
            save(m);
            assertTrue(m.isFinishing());
            JsonObject after = stored("Lamp on when motion");
            // The Lock chosen above is stored as an active response with eventCode 4 on device 11,
            // and the alert as an active notification with eventCode 16.
            assertTrue(after.toString(), after.getAsJsonArray("responses").toString()
                    .contains("\"eventCode\":4,\"active\":true,\"unitDeviceId\":11"));
            assertTrue(after.toString(), after.getAsJsonArray("notifications").toString().contains("\"eventCode\":16,\"active\":true"));
        } finally {
            // Both arrays are put back, since the test added an entry to each.
            change("Lamp on when motion", "responses", before.get("responses"));
            change("Lamp on when motion", "notifications", before.get("notifications"));
        }
    }

    @Test
    public void thermostatSettingsScreenAndBack() {
        JsonObject before = stored("Weekday morning");
        try {
            AutomationManagementActivity_ m = edit("Weekday morning");
            tab(m, R.id.amvp_middle_id);
            // Tapping the unselected part of the thermostat row opens its settings screen for a
            // result instead of just selecting the row.
            connection(m, "Thermostat").findViewById(R.id.cli_selector_unselected_id).performClick();
            ThermostatSettingsActivity_ t = open(ThermostatSettingsActivity_.class);
            assertTrue(screen(t), screen(t).contains("Mode\nHeat\nFan\nAuto\n"));
            // Each selector click steps its value: the mode goes from Heat to Cool and the fan
            // from Auto to Not set, as the next assertion shows.
            t.findViewById(R.id.tsf_thermostat_mode_selector_id).performClick();
            t.findViewById(R.id.tsf_thermostat_fan_mode_selector_id).performClick();
            idle();
            assertTrue(screen(t), screen(t).contains("Mode\nCool\nFan\nNot set\n"));
            // Back ends the settings screen with its result. The next line hands that result to
            // the editor as the host would, copied through a Parcel so the editor gets its own
            // objects.
            t.onBackPressed();
            shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent,
                    shadowOf(t).getResultCode(), copy(shadowOf(t).getResultIntent()));
            idle();
            // The row now sums up the returned settings; an unset fan mode shows as "fan --".
            assertTrue(texts(connection(m, "Thermostat")).startsWith("Thermostat\nCool, fan --, 71°\n"));
            save(m);
            String responses = stored("Weekday morning").getAsJsonArray("responses").toString();
            // Cool at 71° becomes an active response carrying the temperature. The unset fan mode
            // stays in the list as an inactive response with no temperature.
            assertTrue(responses, responses.contains("{\"id\":53,\"eventCode\":17,\"active\":true,\"unitDeviceId\":14,\"temperature\":71}"));
            assertTrue(responses, responses.contains("{\"id\":54,\"eventCode\":21,\"active\":false,\"unitDeviceId\":14}"));
        } finally {
            change("Weekday morning", "responses", before.get("responses"));
        }
    }

    @Test
    public void renameAndDisableOnTheDescriptionTab() {
        try {
            AutomationManagementActivity_ m = edit("Leaving home");
            m.findViewById(R.id.cdf_automation_name_id).performClick();
            idle();
            DialogFragment rename = (DialogFragment) m.getSupportFragmentManager().findFragmentByTag("isahd");
            ((EditText) rename.getDialog().findViewById(R.id.etdf_edit_text_id)).setText(" Away ");
            // The name was typed as " Away " but is shown and stored as "Away", so surrounding
            // spaces are dropped before use.
            press(m, "isahd", DialogInterface.BUTTON_POSITIVE);
            // Toggling the enabled selector turns the seeded active automation off.
            m.findViewById(R.id.cdf_automation_enabled_selector_id).performClick();
            idle();
            assertTrue(screen(m), screen(m).contains("Away\n"));
            assertEquals("Disabled", ((TextView) m.findViewById(R.id.cdf_automation_enabled_label_id)).getText().toString());
            save(m);
            // After the rename the server knows this automation only as "Away".
            assertFalse(stored("Away").get("active").getAsBoolean());
        } finally {
            // change() finds entries by name, so the active flag must be restored while the name
            // is still "Away"; the rename back comes last.
            change("Away", "active", new JsonPrimitive(true));
            change("Away", "name", new JsonPrimitive("Leaving home"));
        }
    }

    @Test
    public void runNowFromTheTriggerTab() {
        AutomationManagementActivity_ m = edit("Weekday morning");
        tab(m, R.id.amvp_left_id);
        // The server's run count before the press, so the wait below needs exactly one new run.
        int runs = runs();
        m.findViewById(R.id.ttef_run_now_button_id).performClick();
        await("run", () -> runs() == runs + 1 && !m.isBusy());
        // toasts() joins every toast shown in this test, so the two lines are the starting toast
        // and then the triggered toast, in that order.
        assertEquals("Preparing Weekday morning…\nWeekday morning triggered\n", toasts());
    }

    @Test
    public void backWithChangesAsksToDiscard() {
        AutomationManagementActivity_ m = edit("Leaving home");
        // With nothing changed, back closes the editor at once, without asking.
        m.onBackPressed();
        assertTrue(m.isFinishing());
        // Reuses the list from the first edit() call to open a fresh editor.
        menu(list, "Leaving home", R.id.menu_edit_automation_id);
        m = open(AutomationManagementActivity_.class);
        m.findViewById(R.id.cdf_automation_enabled_selector_id).performClick();
        idle();
        // With a change pending, back shows the dialog under "eashf" instead of finishing.
        m.onBackPressed();
        idle();
        assertFalse(m.isFinishing());
        // The negative button discards the change: the editor finishes and the server's automation
        // stays active.
        press(m, "eashf", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(m.isFinishing());
        assertTrue(stored("Leaving home").get("active").getAsBoolean());
    }

    @Test
    public void failedSaveShowsTheErrorAndStays() {
        JsonObject before = stored("Weekday morning");
        AutomationManagementActivity_ m = edit("Weekday morning");
        synchronized (server.state()) {
            // JsonObject equality compares contents, so the deep copy from stored() finds and
            // removes the server's entry, and the save then fails.
            server.state().getAsJsonArray("automations").remove(before);
        }
        try {
            m.findViewById(R.id.cdf_automation_enabled_selector_id).performClick();
            idle();
            save(m);
            // A failed save keeps the editor open and shows the error view instead of finishing.
            assertFalse(m.isFinishing());
            assertTrue(m.hasFailed());
            assertTrue(m.findViewById(R.id.cdf_update_error).isShown());
        } finally {
            synchronized (server.state()) {
                // Adding the snapshot back restores the entry, though at the end of the array
                // rather than its old place.
                server.state().getAsJsonArray("automations").add(before);
            }
        }
    }
}
