/*
 * Checks the automations list against the shared test server state. It covers the seeded rows and
 * their order, run-now with and without a question first, and pull-to-refresh. It also covers load
 * and run failures with their retry button, and toggling and deleting each of three seeded
 * automations. Tests that change the server state take a lock on the state object and undo the
 * change in a finally block, so the next test sees the seed again. Many checks wait for isBusy to
 * turn false, because each action is a server call the activity reports as busy.
 */
package com.braverio.remotely.ha.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.braverio.remotely.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class AutomationListTest extends AutomationTestBase {

    /**
     * The three seeded automations that the toggle and delete loops walk through, one of each type
     * those tests cover.
     */
    private static final String[] NAMES = {"Lamp on when motion", "Weekday morning", "Leaving home"};

    @Test
    public void listShowsSeedAutomationsByType() {
        AutomationActivity_ a = openAutomations();
        String rows = texts(list(a));
        // Rows sit under a group header, and the line after each name describes it: the creator,
        // or the weekdays of a time automation.
        assertTrue(rows, rows.startsWith("Created by residents\nLamp on when motion\nMe\n"));
        assertTrue(rows, rows.contains("Weekday morning\nM, Tu, W, Th, F\n"));
        assertTrue(rows, rows.contains("Leaving home\nMe\n"));
    }

    @Test
    public void anAutomationAddedLaterIsListedWithItsType() {
        // The entry gets a new registerId, a new name and an earlier time, and is appended to the
        // end of the array. It must still be listed before Weekday morning, so the list does not
        // follow array order.
        JsonObject early = stored("Weekday morning");
        early.addProperty("registerId", 44);
        early.addProperty("name", "Early");
        early.getAsJsonObject("trigger").addProperty("time", "06:00");
        synchronized (server.state()) {
            server.state().getAsJsonArray("automations").add(early);
        }
        try {
            String rows = texts(list(openAutomations()));
            assertTrue(rows, rows.matches("(?s).*Lamp on when motion\n.*Early\n.*Weekday morning\n.*Leaving home\n.*"));
        } finally {
            synchronized (server.state()) {
                server.state().getAsJsonArray("automations").remove(early);
            }
        }
    }

    @Test
    public void runNowTriggersTheAutomation() {
        AutomationActivity_ a = openAutomations();
        int runs = runs();
        menu(a, "Leaving home", R.id.menu_run_automation_id);
        // The run count must grow by exactly one before the toasts are checked.
        await("run", () -> runs() == runs + 1);
        await("triggered toast", () -> toasts().contains("triggered"));
        // The first toast names the automation being prepared, and a later one reports that it was
        // triggered.
        assertTrue(toasts(), toasts().startsWith("Preparing Leaving home"));
    }

    @Test
    public void runOfAnInactiveAutomationAsksFirst() {
        change("Leaving home", "active", new JsonPrimitive(false));
        try {
            AutomationActivity_ a = openAutomations();
            int runs = runs();
            menu(a, "Leaving home", R.id.menu_run_automation_id);
            // An inactive automation is not run at once: the count stays the same until the
            // question dialog is answered yes.
            assertEquals(runs, runs());
            press(a, "bsadhsaoihgfaoewirhgeogorihea", DialogInterface.BUTTON_POSITIVE);
            await("run", () -> runs() == runs + 1);
        } finally {
            change("Leaving home", "active", new JsonPrimitive(true));
        }
    }

    @Test
    public void pullToRefreshShowsTheServersList() throws Exception {
        AutomationActivity_ a = openAutomations();
        change("Leaving home", "name", new JsonPrimitive("Away"));
        try {
            Thread.sleep(5100); // the app keeps a GET reply for five seconds
            // The refresh listener is read by reflection from the layout's field and called
            // directly, in place of a swipe.
            SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(a.findViewById(R.id.swipe_container), "mListener");
            pull.onRefresh();
            // A refresh marks the screen busy at once, before the reply arrives.
            assertTrue(a.isBusy());
            await("reload", () -> !a.isBusy());
            assertTrue(texts(list(a)), texts(list(a)).contains("Away\nMe\n"));
        } finally {
            change("Away", "name", new JsonPrimitive("Leaving home"));
        }
    }

    @Test
    public void loadErrorShowsRetryThatReloads() {
        // This row has a string registerId where the other rows use numbers, and a list containing
        // it fails to load, which is what brings up the retry button.
        JsonObject bad = JsonParser.parseString("{\"typeId\":2,\"registerId\":\"x\"}").getAsJsonObject();
        synchronized (server.state()) {
            server.state().getAsJsonArray("automations").add(bad);
        }
        AutomationActivity_ a;
        try {
            // The bad row is removed as soon as the list has opened, so the retry that follows
            // loads the good list.
            a = openAutomations();
        } finally {
            synchronized (server.state()) {
                server.state().getAsJsonArray("automations").remove(bad);
            }
        }
        View retry = a.findViewById(R.id.ef_retry_button_id);
        assertTrue(retry.isShown());
        retry.performClick();
        await("reload", () -> a.findViewById(R.id.alf_automation_list_id) != null && !a.isBusy());
        assertTrue(texts(list(a)), texts(list(a)).contains("Weekday morning"));
    }

    @Test
    public void retryAfterAFailedRunReloads() throws Exception {
        change("Leaving home", "active", new JsonPrimitive(false));
        JsonObject copy = stored("Leaving home");
        JsonObject bad = JsonParser.parseString("{\"typeId\":2,\"registerId\":\"x\"}").getAsJsonObject();
        AutomationActivity_ a = openAutomations();
        // Running the inactive automation opens the question; the server state is then swapped so
        // that the next reload fails.
        menu(a, "Leaving home", R.id.menu_run_automation_id);
        synchronized (server.state()) {
            server.state().getAsJsonArray("automations").remove(copy);
            server.state().getAsJsonArray("automations").add(bad);
        }
        try {
            // the user leaves the app with the question open and comes back; the reload fails
            Thread.sleep(5100); // the app keeps a GET reply for five seconds
            // Pausing and resuming makes the screen reload while the question stays open, and with
            // the row swapped out that reload fails.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
            await("failed reload", () -> !a.isBusy() && a.findViewById(R.id.ef_retry_button_id) != null);
            // Answering yes after the failed reload runs the automation against the broken state,
            // and the test waits for that run to settle.
            press(a, "bsadhsaoihgfaoewirhgeogorihea", DialogInterface.BUTTON_POSITIVE);
            await("failed run", () -> !a.isBusy());
        } finally {
            synchronized (server.state()) {
                server.state().getAsJsonArray("automations").remove(bad);
                server.state().getAsJsonArray("automations").add(copy);
            }
            change("Leaving home", "active", new JsonPrimitive(true));
        }
        // With the state restored, retry must rebuild the list view and show the row again.
        a.findViewById(R.id.ef_retry_button_id).performClick();
        await("reload", () -> a.findViewById(R.id.alf_automation_list_id) != null && !a.isBusy());
        assertTrue(texts(list(a)), texts(list(a)).contains("Leaving home"));
    }

    @Test
    public void disableThenEnableSavesEachType() {
        AutomationActivity_ a = openAutomations();
        for (String name : NAMES) {
            menu(a, name, R.id.menu_disable_enable_automation_id);
            // Each toggle is saved on the server first, and the row's label selection then follows
            // the active flag: unselected when disabled, selected when enabled.
            await("disabled " + name, () -> !a.isBusy() && !stored(name).get("active").getAsBoolean());
            assertFalse(row(a, name).findViewById(R.id.ali_label_id).isSelected());
            menu(a, name, R.id.menu_disable_enable_automation_id);
            await("enabled " + name, () -> !a.isBusy() && stored(name).get("active").getAsBoolean());
            assertTrue(row(a, name).findViewById(R.id.ali_label_id).isSelected());
        }
    }

    @Test
    public void failedToggleFlipsTheFlagBack() {
        AutomationActivity_ a = openAutomations();
        JsonObject copy = stored("Weekday morning");
        synchronized (server.state()) {
            // With the row gone from the server, the save fails, and the label must stay selected
            // because the flag is flipped back.
            server.state().getAsJsonArray("automations").remove(copy);
        }
        try {
            menu(a, "Weekday morning", R.id.menu_disable_enable_automation_id);
            await("failed save", () -> !a.isBusy());
            assertTrue(a.hasFailed());
            assertTrue(row(a, "Weekday morning").findViewById(R.id.ali_label_id).isSelected());
        } finally {
            synchronized (server.state()) {
                server.state().getAsJsonArray("automations").add(copy);
            }
        }
    }

    @Test
    public void deleteAsksThenRemoves() {
        AutomationActivity_ a = openAutomations();
        // A full copy is kept for the finally block, because each loop pass deletes one seeded
        // automation and the last pass leaves the empty view showing.
        JsonArray all = server.state().getAsJsonArray("automations").deepCopy();
        try {
            for (String name : NAMES) {
                menu(a, name, R.id.menu_delete_automation_id);
                press(a, "asadhoaihsdaohdsaonvweiwevc", DialogInterface.BUTTON_POSITIVE);
                await("deleted " + name, () -> !a.isBusy() && stored(name) == null);
                assertFalse(texts(list(a)).contains(name));
            }
            assertTrue(a.findViewById(R.id.alf_automation_list_empty_id).isShown());
        } finally {
            synchronized (server.state()) {
                server.state().add("automations", all);
            }
        }
    }
}
