/*
 * Checks the device grid: the tiles' order, status text, availability, battery warnings and status
 * colors. It also checks that server changes show through both the 5 s poll and a pull to refresh.
 * A final test drives HandlerRefresher on its own with a counting listener. It checks that start()
 * ticks at once, that refresh() adds one tick without starting a second loop, and that the loop
 * keeps a 5 s period.
 */
package com.braverio.remotely.ha.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.client.refresher.HandlerRefresher;
import com.braverio.remotely.commons.client.refresher.Refresher;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceGridTest extends DeviceTestBase {

    @Test
    public void gridShowsSeedDevicesWithStatusBatteryAndAvailability() {
        home();
        String s = screen(home);
        String[] tiles = {"Front Door\nLocked", "Thermostat\n68°", "Water Sensor\nDry", "Hallway Motion\nNo motion",
                "Patio Door Sensor\nClosed", "Key Fob\nPresent"};
        // Starts after the header text, and each tile must come after the one before it, so both
        // presence and order are checked.
        int at = s.indexOf("Alex Morgan\nUnit 4B");
        for (String t : tiles) {
            assertTrue(t + " after " + at + " in " + s, s.indexOf(t) > at);
            at = s.indexOf(t);
        }
        assertTrue(tileText("Patio Outlet"), tileText("Patio Outlet").contains("Unavailable"));
        // Only a low battery (the key fob's 15 %) shows on a tile.
        assertEquals(View.VISIBLE, tile("Key Fob").findViewById(R.id.dgil_battery_status_id).getVisibility());
        assertEquals(View.GONE, tile("Front Door").findViewById(R.id.dgil_battery_status_id).getVisibility());
    }

    @Test
    public void pollAndPullToRefreshShowServerChanges() {
        home();
        // Flips the lamp from whatever state it is in, so both the poll and the refresh produce a
        // visible change.
        boolean on = device(12).get("status").getAsString().equals("on");
        setOnServer(12, "status", on ? "off" : "on");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        await("polled lamp", () -> tileText("Living Room Lamp").contains(on ? "Off" : "On"));

        setOnServer(12, "status", on ? "on" : "off");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called as a pull gesture would. The lamp was set back just before, so the
        // refresh must show its first state again.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        await("refreshed lamp", () -> tileText("Living Room Lamp").contains(on ? "On" : "Off"));
    }

    /** Each active tile's status marker keeps its own color: the heating thermostat's red, the lock's green. */
    @Test
    public void activeTilesKeepTheirOwnStatusColors() {
        // Heat mode makes the thermostat tile active, which gives it the red marker.
        setOnServer(14, "thermostatMode", "heat");
        home();
        assertEquals(home.getResources().getColor(R.color.selected_red_selector_bg_color), markerColor("Thermostat"));
        assertEquals(home.getResources().getColor(R.color.device_grid_status_light_green_bg), markerColor("Front Door"));
    }

    private int markerColor(String label) {
        TextView status = (TextView) tile(label).findViewById(R.id.dgil_device_status_id);
        // The marker is the right-hand compound drawable (index 2 of left, top, right, bottom), a
        // GradientDrawable whose fill color is read back.
        return ((GradientDrawable) status.getCompoundDrawables()[2]).getColor().getDefaultColor();
    }

    /** A pull (or the first load) gives one extra tick; the grid keeps polling on one 5 s loop. */
    @Test
    public void refreshTicksOnceAndKeepsOnePollLoop() {
        AtomicInteger ticks = new AtomicInteger();
        // One-element array so the listener can record the looper it runs on; the test later idles
        // that looper after moving the clock.
        Looper[] thread = new Looper[1];
        HandlerRefresher refresher = new HandlerRefresher();
        refresher.setListener(new Refresher.Listener() {
            @Override
            public void onRefresh() {
                thread[0] = Looper.myLooper();
                ticks.incrementAndGet();
            }

            @Override
            public void onStop() {
            }
        });
        refresher.start();
        // start() gives one tick at once, before any interval passes.
        await("first tick", () -> ticks.get() == 1);
        refresher.refresh();
        await("extra tick", () -> ticks.get() == 2);
        // After one 5 s advance, idling the refresher's looper runs one more tick. A count of 3
        // shows refresh() did not start a second loop, which would have made it 4.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        shadowOf(thread[0]).idle();
        assertEquals(3, ticks.get());
        // Stops the loop, so no ticks spill into later tests.
        refresher.stop();
    }
}
