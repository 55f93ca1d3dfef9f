/*
 * Robolectric tests that toggle devices from the home grid and from the details pane, then check
 * that the tile, the spinner and the server record agree. Each test reads the current server
 * status first and expects the opposite value, so a test passes whatever state earlier tests left
 * behind. tapStatus clicks a tile's status view and then advances the main looper, so the delayed
 * work behind the click runs before any assertion.
 */
package com.braverio.remotely.ha.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.braverio.remotely.R;

import org.junit.Test;

import java.time.Duration;

public class DeviceToggleTest extends DeviceTestBase {

    /** Taps the tile's status: the status shrinks, then the app sends the command. */
    private void tapStatus(String label) {
        tile(label).findViewById(R.id.dgil_device_status_id).performClick();
        // Advancing 300 ms lets the shrink step that was posted finish. An assertion made straight
        // after the click would run before the command is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void switchToggledFromGridShowsSpinnerThenNewState() {
        home();
        String was = device(12).get("status").getAsString();
        // The expected value is flipped from the current server value, so "off" becomes "on". This
        // way the test does not depend on the order the tests run in.
        String now = was.equals("on") ? "off" : "on";
        tapStatus("Living Room Lamp");
        // The spinner must be visible right after the tap and gone once the new label shows.
        assertEquals(View.VISIBLE, tile("Living Room Lamp").findViewById(R.id.dgil_spinner_id).getVisibility());
        await("lamp " + now, () -> tileText("Living Room Lamp").contains(now.equals("on") ? "On" : "Off"));
        assertEquals(View.GONE, tile("Living Room Lamp").findViewById(R.id.dgil_spinner_id).getVisibility());
        assertEquals(now, device(12).get("status").getAsString());
    }

    @Test
    public void lockToggledFromDetailsSwitch() {
        home();
        String was = device(11).get("status").getAsString();
        String now = was.equals("locked") ? "unlocked" : "locked";
        details("Front Door");
        pane().getView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await("door " + now, () -> now.equals(device(11).get("status").getAsString())
                && screen(home).startsWith(now.equals("locked") ? "Locked" : "Unlocked"));
    }

    @Test
    public void errorOnToggleRestoresTheState() {
        home();
        String was = device(12).get("status").getAsString();
        String label = was.equals("on") ? "On" : "Off";
        details("Living Room Lamp");
        // The click happens while offline, so the command fails. The label must then return to the
        // value that was read before the click.
        offline(() -> pane().getView().performClick());
        await("lamp back", () -> screen(home).startsWith(label + "\n"));
        // The server record must also still hold the value read before the failed toggle.
        assertEquals(was, device(12).get("status").getAsString());
    }

    @Test
    public void unavailableDeviceIsNotToggled() {
        home();
        // The tile reads Unavailable, so the tap must leave device 13's server status at "off" and
        // show no spinner.
        tapStatus("Patio Outlet");
        assertTrue(tileText("Patio Outlet").contains("Unavailable"));
        assertEquals(View.GONE, tile("Patio Outlet").findViewById(R.id.dgil_spinner_id).getVisibility());
        assertEquals("off", device(13).get("status").getAsString());
    }
}
