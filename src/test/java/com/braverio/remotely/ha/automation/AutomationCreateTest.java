/*
 * Drives every path that creates an automation against the test server. One path goes through the
 * automations list's type grid for time, sensor, device and on-demand triggers. The other goes
 * through the home grid's tile menu into the simple automate screen. Each flow steps through
 * Robolectric activities in the order the app opens them, waiting for idle or for a condition
 * after each step, then reads the single new automation from the server's shared JSON state. The
 * before and after hooks snapshot the automations array and put it back, so each test starts from
 * the seeded list.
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
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TimePicker;

import androidx.test.platform.app.InstrumentationRegistry;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.ha.automation.create.AutomationCreateActivity_;
import com.braverio.remotely.ha.automation.create.AutomationType;
import com.braverio.remotely.ha.automation.create.DeviceAutomationTriggerActivity_;
import com.braverio.remotely.ha.automation.create.TimeAutomationTriggerActivity_;
import com.braverio.remotely.ha.automation.management.AutomationManagementActivity_;
import com.braverio.remotely.ha.automation.simple.SimpleAutomationCreateActivity_;
import com.braverio.remotely.ha.device.common.DeviceActivity_;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

public class AutomationCreateTest extends AutomationTestBase {

    /**
     * A deep copy of the automations array taken before each test. It is the baseline for counting
     * what a test added and the value restored afterwards.
     */
    private JsonArray seeded;
    /**
     * Set only by create, so saveNew can resume the list and tests can wait for its reload; in
     * flows that start from the home grid it stays null and saveNew skips the resume.
     */
    private AutomationActivity_ list;

    @Before
    public void keepAutomations() {
        // Every read and write of the shared state here holds a lock on the state object itself.
        synchronized (server.state()) {
            seeded = server.state().getAsJsonArray("automations").deepCopy();
        }
    }

    @After
    public void restoreAutomations() {
        synchronized (server.state()) {
            // Putting the snapshot back under the same key undoes anything the test added, removed
            // or edited in the array.
            server.state().add("automations", seeded);
        }
    }

    /** The one automation the server holds that it did not hold before the test. */
    private JsonObject added() {
        synchronized (server.state()) {
            JsonArray now = server.state().getAsJsonArray("automations");
            // Exactly one automation must have been added, and the message prints the whole array
            // when the count is off. The new entry is taken as the last element and deep-copied,
            // so later server changes do not alter what the test inspects.
            assertEquals(now.toString(), seeded.size() + 1, now.size());
            return now.get(now.size() - 1).getAsJsonObject().deepCopy();
        }
    }

    /** Opens the automations list, taps its FAB and picks the type in the type grid. */
    private <T extends android.app.Activity> T create(AutomationType type, Class<T> next) {
        list = openAutomations();
        list.findViewById(R.id.fab_button_id).performClick();
        AutomationCreateActivity_ c = open(AutomationCreateActivity_.class);
        GridView grid = (GridView) c.findViewById(R.id.ttlf_trigger_type_list_id);
        // The click below uses the type's ordinal as the grid position, so this check pins the
        // order those positions refer to.
        assertTrue(screen(c), screen(c).contains("Time\nSensors\nDevices\nOn Demand\n"));
        int position = type.ordinal();
        // performItemClick is given a real item view built from the adapter for that position, so
        // the click listener receives the tile itself.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
        // Picking a type closes the chooser and opens that type's next screen, which is then
        // fetched as the requested class.
        assertTrue(c.isFinishing());
        return open(next);
    }

    /** Presses the FAB through the pages, picks the connection on its page, and saves on the last. */
    private void saveNew(AutomationManagementActivity_ m, String connection, String name) {
        ViewPager pager = (ViewPager) m.findViewById(R.id.amvp_pager);
        View fab = m.findViewById(R.id.fab_button_id);
        // The FAB advances pages 0 and 1, and the connection is chosen while page 1 is showing.
        // Starting on page 1, for example, the loop selects the connection once and clicks once,
        // then saving happens on page 2.
        while (pager.getCurrentItem() < 2) {
            if (pager.getCurrentItem() == 1 && connection != null) {
                select(m, connection);
            }
            assertTrue(fab.isShown());
            fab.performClick();
            idle();
        }
        if (name != null) { // the name dialog of a new on-demand automation
            // The dialog is found by its fragment tag, its text field gets the name, and the
            // positive button confirms it before the final save.
            DialogFragment dialog = (DialogFragment) m.getSupportFragmentManager().findFragmentByTag("isahd");
            ((EditText) dialog.getDialog().findViewById(R.id.etdf_edit_text_id)).setText(name);
            press(m, "isahd", DialogInterface.BUTTON_POSITIVE);
        }
        assertTrue(fab.isShown());
        fab.performClick();
        // Saving is a server call, so the test waits for the screen to finish before reading the
        // server state.
        await("save", () -> m.isFinishing());
        // the user is back on the list, which reloads on resume
        if (list != null) {
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        }
    }

    @Test
    public void createATimeAutomation() {
        TimeAutomationTriggerActivity_ t = create(AutomationType.TIME, TimeAutomationTriggerActivity_.class);
        TimePicker picker = (TimePicker) t.findViewById(R.id.ttsf_trigger_time);
        // The time is set in 24-hour form; the management screen shows it as 9:15 PM and the
        // server stores it as "21:15", and both are checked below.
        picker.setHour(21);
        picker.setMinute(15);
        t.findViewById(R.id.ttsf_repeat_id).performClick();
        idle();
        // The repeat dialog is reached through its fragment tag; picking a row and pressing the
        // positive button sets the days shown on the screen.
        AlertDialog repeats = (AlertDialog) ((DialogFragment) t.getSupportFragmentManager().findFragmentByTag("bdsaohdsaodh")).getDialog();
        repeats.getListView().performItemClick(null, 0, 0); // Sunday
        repeats.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen(t), screen(t).contains("Sunday\n"));
        t.findViewById(R.id.fab_button_id).performClick();
        idle();
        // The FAB on the time screen closes it and opens the management screen, which must show
        // the chosen time before saving.
        assertTrue(t.isFinishing());
        AutomationManagementActivity_ m = open(AutomationManagementActivity_.class);
        assertTrue(screen(m), screen(m).contains("9:15 PM"));
        // The lamp is the connection chosen here, and its id 12 must then appear among the saved
        // responses.
        saveNew(m, "Living Room Lamp", null);
        JsonObject trigger = added().getAsJsonObject("trigger");
        assertEquals("21:15", trigger.get("time").getAsString());
        // The single chosen day is stored as one repeat entry with code 1.
        assertEquals("[{\"repeatCodeId\":1}]", trigger.getAsJsonArray("repeats").toString());
        // Each call to added rechecks that exactly one automation was added.
        assertTrue(added().toString(), added().getAsJsonArray("responses").toString().contains("\"unitDeviceId\":12"));
        // Waits for the resumed list to reload and show the time with its day.
        await("reload", () -> texts(list(list)).contains("9:15 PM\nSunday\n"));
    }

    /** Taps the device's tile in the trigger grid and picks the status in the status dialog. */
    private static void trigger(DeviceAutomationTriggerActivity_ d, String device, int status) {
        GridView grid = (GridView) d.findViewById(R.id.tsf_trigger_list_id);
        assertTrue(screen(d), screen(d).contains(device + "\n"));
        int position = 0;
        // The grid can hold entries that are not devices, so the loop skips them and stops at the
        // first device with the given name. The screen check above requires that name to be shown
        // before the search starts.
        while (!(grid.getItemAtPosition(position) instanceof IDevice)
                || !((IDevice) grid.getItemAtPosition(position)).getName().equals(device)) {
            position++;
        }
        grid.performItemClick(null, position, position);
        idle();
        // The status dialog is found by its fragment tag, and status is the row index picked in
        // it, so 0 picks the first status.
        AlertDialog statuses = (AlertDialog) ((DialogFragment) d.getSupportFragmentManager().findFragmentByTag("fsaoihfowiehgowehgewoig")).getDialog();
        statuses.getListView().performItemClick(null, status, status);
        statuses.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void createADeviceAutomation() {
        DeviceAutomationTriggerActivity_ d = create(AutomationType.DEVICE, DeviceAutomationTriggerActivity_.class);
        // The device grid lists the door and the lamp and leaves out the water sensor.
        assertTrue(screen(d), screen(d).contains("Front Door\nLiving Room Lamp\n"));
        assertFalse(screen(d), screen(d).contains("Water Sensor"));
        trigger(d, "Living Room Lamp", 0);
        // Confirming a status closes the device trigger screen, and only then does the management
        // screen open.
        assertTrue(d.isFinishing());
        AutomationManagementActivity_ m = open(AutomationManagementActivity_.class);
        saveNew(m, "Front Door", null);
        JsonObject a = added();
        assertEquals(1, a.get("typeId").getAsInt());
        // The trigger stores the lamp's id with the event code of the first status, while the door
        // chosen as the connection appears among the responses by its id 11.
        assertEquals("{\"eventCode\":6,\"unitDeviceId\":12}", a.get("trigger").toString());
        assertTrue(a.toString(), a.getAsJsonArray("responses").toString().contains("\"unitDeviceId\":11"));
        await("reload", () -> texts(list(list)).contains("When Living Room Lamp is On\n"));
    }

    @Test
    public void aSensorThatTriggersOneAlreadyOffersToEditIt() {
        DeviceAutomationTriggerActivity_ d = create(AutomationType.SENSOR, DeviceAutomationTriggerActivity_.class);
        trigger(d, "Hallway Motion", 0);
        // This sensor already triggers a seeded automation, so confirming a status keeps the
        // screen open with a question. Answering no leaves the user on the trigger screen, and
        // answering yes on a second try opens the management screen.
        assertFalse(d.isFinishing());
        press(d, "dewifhweiufhweoehfowhfwe", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(d.isFinishing());
        trigger(d, "Hallway Motion", 0);
        press(d, "dewifhweiufhweoehfowhfwe", DialogInterface.BUTTON_POSITIVE);
        AutomationManagementActivity_ m = open(AutomationManagementActivity_.class);
        // The screen opens on page 1 and shows the seeded automation's name instead of a blank new
        // one.
        assertEquals(1, ((ViewPager) m.findViewById(R.id.amvp_pager)).getCurrentItem());
        assertTrue(screen(m), screen(m).contains("Lamp on when motion\n"));
    }

    @Test
    public void createAnOnDemandAutomation() {
        // On-demand has no trigger screen, so the type grid leads straight to management, which
        // starts on page 0.
        AutomationManagementActivity_ m = create(AutomationType.ON_DEMAND, AutomationManagementActivity_.class);
        assertEquals(0, ((ViewPager) m.findViewById(R.id.amvp_pager)).getCurrentItem());
        // This type gets its name from the dialog that saveNew fills in, and that name is then
        // checked on the server.
        saveNew(m, "Living Room Lamp", "Movie night");
        JsonObject a = added();
        assertEquals(4, a.get("typeId").getAsInt());
        assertEquals("Movie night", a.get("name").getAsString());
        assertTrue(a.toString(), a.getAsJsonArray("responses").toString().contains("\"unitDeviceId\":12"));
        await("reload", () -> texts(list(list)).contains("Movie night\n"));
    }

    /** Signs in and picks "automate" in the menu of the device's tile on the home grid. */
    private SimpleAutomationCreateActivity_ automate(String device) {
        DeviceActivity_ home = signIn(DeviceActivity_.class);
        GridView grid = (GridView) home.findViewById(R.id.dlf_device_list_id);
        // A one-element array lets the lambda hand the found view out, since a lambda can only
        // capture effectively final locals.
        View[] overflow = new View[1];
        await("tile menu", () -> { // the tile of a loaded device shows its menu
            // The grid is measured and laid out by hand on each poll so its child views exist to
            // search; the tall box leaves room for tiles further down.
            grid.measure(0, 0);
            grid.layout(0, 0, 1000, 5000);
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (texts(grid.getChildAt(i)).contains(device + "\n")) {
                    overflow[0] = grid.getChildAt(i).findViewById(R.id.dgil_overflow_id);
                }
            }
            return overflow[0] != null && overflow[0].isShown();
        });
        overflow[0].performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow returns the popup's click listener, which is called with the automate item
        // just as a tap on that item would call it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_device_grid_item_automate_id));
        idle();
        return open(SimpleAutomationCreateActivity_.class);
    }

    /** Next on the simple screen, then a time trigger and save on the description page. */
    private JsonObject next(SimpleAutomationCreateActivity_ s) {
        // Next on the simple screen opens the type chooser, where position 0 is Time, as the order
        // check in create pins.
        s.findViewById(R.id.anl_next_id).performClick();
        idle();
        assertTrue(s.isFinishing());
        AutomationCreateActivity_ c = open(AutomationCreateActivity_.class);
        GridView types = (GridView) c.findViewById(R.id.ttlf_trigger_type_list_id);
        types.performItemClick(null, 0, 0); // Time
        idle();
        TimeAutomationTriggerActivity_ t = open(TimeAutomationTriggerActivity_.class);
        // The time trigger is saved with the picker's default time, since this flow does not set
        // one.
        t.findViewById(R.id.fab_button_id).performClick();
        idle();
        AutomationManagementActivity_ m = open(AutomationManagementActivity_.class);
        // the device is the connection already: the screen offers to skip to the description
        press(m, "hdsah", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, ((ViewPager) m.findViewById(R.id.amvp_pager)).getCurrentItem());
        // With no connection and no name, saveNew only presses save on page 2.
        saveNew(m, null, null);
        // A fresh list is opened as a local, because the field stays null when the flow starts
        // from the home grid.
        AutomationActivity_ list = open(AutomationActivity_.class);
        await("automations", () -> !list.isBusy());
        // The pattern needs a row whose second line starts with "At" followed by More, and the
        // seeded Leaving home row listed after it.
        assertTrue(texts(list(list)), texts(list(list)).matches("(?s).*\nAt [^\n]*\nMore\n.*Leaving home\nMe\nMore\n.*"));
        return added();
    }

    @Test
    public void automateASwitch() {
        SimpleAutomationCreateActivity_ s = automate("Living Room Lamp");
        // The switch starts at Turn off, and tapping the status flips it to Turn on before moving
        // on.
        assertTrue(screen(s), screen(s).startsWith("Automate this device to\nLiving Room Lamp\nTurn off\nCancel\nNext\n"));
        s.findViewById(R.id.dscf_target_status_id).performClick();
        idle();
        assertTrue(screen(s), screen(s).contains("Living Room Lamp\nTurn on\n"));
        JsonObject a = next(s);
        assertEquals(2, a.get("typeId").getAsInt());
        // The response id is whatever the server assigned, so it is read back and spliced into the
        // expected JSON, and the rest of the array must then match exactly.
        assertEquals("[{\"id\":" + a.getAsJsonArray("responses").get(0).getAsJsonObject().get("id")
                + ",\"eventCode\":6,\"active\":true,\"unitDeviceId\":12}]", a.getAsJsonArray("responses").toString());
    }

    @Test
    public void automateAThermostat() {
        SimpleAutomationCreateActivity_ s = automate("Thermostat");
        assertTrue(screen(s), screen(s).startsWith("Automate this device to\nThermostat\nHeat\n70°\n"));
        // One tap on the mode label goes from Heat to Cool and one tap up raises the target from
        // 70 to 71 degrees, which is saved as temperature 71.
        s.findViewById(R.id.tscf_mode_label_id).performClick();
        s.findViewById(R.id.tscf_target_temperature_up_id).performClick();
        idle();
        assertTrue(screen(s), screen(s).startsWith("Automate this device to\nThermostat\nCool\n71°\n"));
        String responses = next(s).getAsJsonArray("responses").toString();
        assertTrue(responses, responses.contains("\"eventCode\":17,\"active\":true,\"unitDeviceId\":14,\"temperature\":71}"));
    }

    @Test
    public void automateAThermostatThatHasNoModeSet() {
        JsonObject thermostat = null;
        synchronized (server.state()) {
            for (JsonElement e : server.state().getAsJsonArray("devices")) {
                if (e.getAsJsonObject().get("label").getAsString().equals("Thermostat")) {
                    thermostat = e.getAsJsonObject();
                }
            }
        }
        // Dropping the mode from the server's thermostat makes the screen start with an empty mode
        // line, and the finally block puts the mode back for later tests.
        JsonElement mode = thermostat.remove("thermostatMode");
        try {
            SimpleAutomationCreateActivity_ s = automate("Thermostat");
            assertTrue(screen(s), screen(s).startsWith("Automate this device to\nThermostat\n\n"));
            // With no mode set, the first tap on the label chooses Heat.
            s.findViewById(R.id.tscf_mode_label_id).performClick();
            idle();
            assertTrue(screen(s), screen(s).startsWith("Automate this device to\nThermostat\nHeat\n"));
        } finally {
            thermostat.add("thermostatMode", mode);
        }
    }

    @Test
    public void automateASensorAsTheTrigger() {
        SimpleAutomationCreateActivity_ s = automate("Water Sensor");
        // A sensor is offered as a trigger rather than a target, starting at Dry, and Next goes
        // straight to management on page 1 to pick what it acts on.
        assertTrue(screen(s), screen(s).startsWith("Automate other devices when this is\nWater Sensor\nDry\n"));
        s.findViewById(R.id.anl_next_id).performClick();
        idle();
        AutomationManagementActivity_ m = open(AutomationManagementActivity_.class);
        assertEquals(1, ((ViewPager) m.findViewById(R.id.amvp_pager)).getCurrentItem());
        saveNew(m, "Living Room Lamp", null);
        assertEquals("{\"eventCode\":2,\"unitDeviceId\":15}", added().get("trigger").toString());
        AutomationActivity_ list = open(AutomationActivity_.class);
        await("automations", () -> texts(list(list)).contains("When Water Sensor is Dry\n"));
    }

    @Test
    public void automateASensorThatTriggersOneOffersToEditIt() {
        SimpleAutomationCreateActivity_ s = automate("Hallway Motion");
        s.findViewById(R.id.dscf_target_status_id).performClick();
        idle();
        assertTrue(screen(s), screen(s).contains("Hallway Motion\nActive\n"));
        s.findViewById(R.id.anl_next_id).performClick();
        idle();
        // The chosen status already triggers an automation, so Next keeps the screen open with a
        // question, and answering yes opens that automation on page 1.
        assertFalse(s.isFinishing());
        press(s, "bsada", DialogInterface.BUTTON_POSITIVE);
        AutomationManagementActivity_ m = open(AutomationManagementActivity_.class);
        assertEquals(1, ((ViewPager) m.findViewById(R.id.amvp_pager)).getCurrentItem());
        assertTrue(screen(m), screen(m).contains("Lamp on when motion\n"));
    }
}
