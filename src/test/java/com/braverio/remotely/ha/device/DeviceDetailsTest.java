/*
 * Checks the device details pane: its status, battery, linked automations and key codes, and an
 * automation added on the server later. It also checks that a sensor turning unavailable shows on
 * the next poll. Through the details list's row menu, it runs, disables, enables and views an
 * automation. Server entries are changed directly under the server's lock and put back in finally
 * blocks.
 */
package com.braverio.remotely.ha.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.braverio.remotely.R;
import com.braverio.remotely.ha.automation.management.AutomationManagementActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DeviceDetailsTest extends DeviceTestBase {

    @Test
    public void detailsShowStatusBatteryAutomationsAndKeyCodes() {
        setOnServer(11, "status", "unlocked");
        home();
        details("Front Door");
        await("key codes", () -> screen(home).contains("Dog walker"));
        // The pane's text before the device's name: the status, the battery split over three
        // lines, then each list's rows, each followed by a More entry.
        assertEquals("Unlocked\n85\n%\nbattery\nAutomations\nWeekday morning\nMore\nLeaving home\nMore\n"
                + "Key codes\nFamily\nMore\nDog walker\nMore\n", screen(home).substring(0, screen(home).indexOf("Front Door")));
        assertEquals("Front Door", home.getTitle().toString());
    }

    @Test
    public void anAutomationAddedLaterIsListedWithItsType() {
        // A copy of automation 42 gets a new registerId and name, so the added automation keeps
        // that entry's type and devices.
        JsonObject early = find("automations", "registerId", 42);
        early.addProperty("registerId", 44);
        early.addProperty("name", "Early");
        synchronized (server.state()) {
            server.state().getAsJsonArray("automations").add(early);
        }
        try {
            home();
            details("Front Door");
            await("automations", () -> screen(home).contains("Early"));
            // The added automation is listed ahead of Leaving home, not just anywhere in the pane.
            assertTrue(screen(home), screen(home).indexOf("Early") < screen(home).indexOf("Leaving home"));
        } finally {
            synchronized (server.state()) {
                server.state().getAsJsonArray("automations").remove(early);
            }
        }
    }

    @Test
    public void sensorGoneUnavailableSaysSo() {
        home();
        details("Water Sensor");
        setOnServer(15, "available", false);
        try {
            // Advancing by the 5 s poll interval makes the pane fetch again and see the flag.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            await("unavailable shown", () -> texts(home.findViewById(R.id.ddf_status_id)).equals("Unavailable\n"));
        } finally {
            setOnServer(15, "available", true);
        }
    }

    private static boolean active(int registerId) {
        // Reads the server's flag, not the app's, so the waits below last until the app's request
        // has reached the server.
        return find("automations", "registerId", registerId).get("active").getAsBoolean();
    }

    private void runLeavingHome(boolean confirm) {
        // The lamp is turned on first, so that the run turning it off shows on the server.
        setOnServer(12, "status", "on");
        // Clears earlier toasts, so the wait below sees only this run's toast.
        ShadowToast.reset();
        row("Leaving home");
        popup(R.id.menu_run_automation_id);
        if (confirm) {
            // The confirm dialog is pressed only when the caller expects one; without it the run
            // is sent straight from the menu.
            dialogButton(home, "bdsafa", DialogInterface.BUTTON_POSITIVE);
        }
        await("lamp off", () -> device(12).get("status").getAsString().equals("off"));
        await("triggered toast", () -> ShadowToast.getLatestToast() != null
                && texts(ShadowToast.getLatestToast().getView()).contains("Leaving home triggered"));
    }

    @Test
    public void automationRowsRunEnableDisableAndView() {
        home();
        details("Front Door");
        runLeavingHome(false);

        row("Leaving home");
        assertEquals("Disable", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_disable_enable_automation_id).getTitle());
        popup(R.id.menu_disable_enable_automation_id);
        // Leaving home is the entry with registerId 43 on the server.
        await("disabled on the server", () -> !active(43));

        // An inactive automation runs only once confirmed.
        runLeavingHome(true);

        row("Leaving home");
        // The menu title follows the state, so this second pick enables the automation again and
        // leaves the server as seeded.
        assertEquals("Enable", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_disable_enable_automation_id).getTitle());
        popup(R.id.menu_disable_enable_automation_id);
        await("enabled on the server", () -> active(43));

        row("Leaving home");
        popup(R.id.menu_view_automation_id);
        // The view item starts the automation editor, which follow() picks up.
        AutomationManagementActivity_ view = follow(AutomationManagementActivity_.class);
        assertTrue(screen(view), screen(view).contains("Leaving home"));
    }
}
