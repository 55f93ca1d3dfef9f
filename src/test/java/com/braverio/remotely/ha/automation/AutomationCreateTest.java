package com.braverio.remotely.ha.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TimePicker;

import androidx.test.platform.app.InstrumentationRegistry;

import com.braverio.remotely.R;
import com.braverio.remotely.ha.automation.create.AutomationCreateActivity_;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.ha.automation.create.AutomationType;
import com.braverio.remotely.ha.automation.create.DeviceAutomationTriggerActivity_;
import com.braverio.remotely.ha.automation.create.TimeAutomationTriggerActivity_;
import com.braverio.remotely.ha.automation.management.AutomationManagementActivity_;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AutomationCreateTest extends AutomationTestBase {

    private JsonArray seeded;
    private AutomationActivity_ list;

    @Before
    public void keepAutomations() {
        synchronized (server.state()) {
            seeded = server.state().getAsJsonArray("automations").deepCopy();
        }
    }

    @After
    public void restoreAutomations() {
        synchronized (server.state()) {
            server.state().add("automations", seeded);
        }
    }

    /** The one automation the server holds that it did not hold before the test. */
    private JsonObject added() {
        synchronized (server.state()) {
            JsonArray now = server.state().getAsJsonArray("automations");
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
        assertTrue(screen(c), screen(c).contains("Time\nSensors\nDevices\nOn Demand\n"));
        int position = type.ordinal();
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
        assertTrue(c.isFinishing());
        return open(next);
    }

    /** Presses the FAB through the pages, picks the connection on its page, and saves on the last. */
    private void saveNew(AutomationManagementActivity_ m, String connection, String name) {
        ViewPager pager = (ViewPager) m.findViewById(R.id.amvp_pager);
        View fab = m.findViewById(R.id.fab_button_id);
        while (pager.getCurrentItem() < 2) {
            if (pager.getCurrentItem() == 1 && connection != null) {
                select(m, connection);
            }
            assertTrue(fab.isShown());
            fab.performClick();
            idle();
        }
        if (name != null) { // the name dialog of a new on-demand automation
            DialogFragment dialog = (DialogFragment) m.getSupportFragmentManager().findFragmentByTag("isahd");
            ((EditText) dialog.getDialog().findViewById(R.id.etdf_edit_text_id)).setText(name);
            press(m, "isahd", DialogInterface.BUTTON_POSITIVE);
        }
        assertTrue(fab.isShown());
        fab.performClick();
        await("save", () -> m.isFinishing());
        // the user is back on the list, which reloads on resume
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
    }

    @Test
    public void createATimeAutomation() {
        TimeAutomationTriggerActivity_ t = create(AutomationType.TIME, TimeAutomationTriggerActivity_.class);
        TimePicker picker = (TimePicker) t.findViewById(R.id.ttsf_trigger_time);
        picker.setHour(21);
        picker.setMinute(15);
        t.findViewById(R.id.ttsf_repeat_id).performClick();
        idle();
        AlertDialog repeats = (AlertDialog) ((DialogFragment) t.getSupportFragmentManager().findFragmentByTag("bdsaohdsaodh")).getDialog();
        repeats.getListView().performItemClick(null, 0, 0); // Sunday
        repeats.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen(t), screen(t).contains("Sunday\n"));
        t.findViewById(R.id.fab_button_id).performClick();
        idle();
        assertTrue(t.isFinishing());
        AutomationManagementActivity_ m = open(AutomationManagementActivity_.class);
        assertTrue(screen(m), screen(m).contains("9:15 PM"));
        saveNew(m, "Living Room Lamp", null);
        JsonObject trigger = added().getAsJsonObject("trigger");
        assertEquals("21:15", trigger.get("time").getAsString());
        assertEquals("[{\"repeatCodeId\":1}]", trigger.getAsJsonArray("repeats").toString());
        assertTrue(added().toString(), added().getAsJsonArray("responses").toString().contains("\"unitDeviceId\":12"));
        await("reload", () -> texts(list(list)).contains("9:15 PM\nSunday\n"));
    }

    /** Taps the device's tile in the trigger grid and picks the status in the status dialog. */
    private static void trigger(DeviceAutomationTriggerActivity_ d, String device, int status) {
        GridView grid = (GridView) d.findViewById(R.id.tsf_trigger_list_id);
        assertTrue(screen(d), screen(d).contains(device + "\n"));
        int position = 0;
        while (!(grid.getItemAtPosition(position) instanceof IDevice)
                || !((IDevice) grid.getItemAtPosition(position)).getName().equals(device)) {
            position++;
        }
        grid.performItemClick(null, position, position);
        idle();
        AlertDialog statuses = (AlertDialog) ((DialogFragment) d.getSupportFragmentManager().findFragmentByTag("fsaoihfowiehgowehgewoig")).getDialog();
        statuses.getListView().performItemClick(null, status, status);
        statuses.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void createADeviceAutomation() {
        DeviceAutomationTriggerActivity_ d = create(AutomationType.DEVICE, DeviceAutomationTriggerActivity_.class);
        assertTrue(screen(d), screen(d).contains("Front Door\nLiving Room Lamp\n"));
        assertFalse(screen(d), screen(d).contains("Water Sensor"));
        trigger(d, "Living Room Lamp", 0);
        assertTrue(d.isFinishing());
        AutomationManagementActivity_ m = open(AutomationManagementActivity_.class);
        saveNew(m, "Front Door", null);
        JsonObject a = added();
        assertEquals(1, a.get("typeId").getAsInt());
        assertEquals("{\"eventCode\":6,\"unitDeviceId\":12}", a.get("trigger").toString());
        assertTrue(a.toString(), a.getAsJsonArray("responses").toString().contains("\"unitDeviceId\":11"));
        await("reload", () -> texts(list(list)).contains("When Living Room Lamp is On\n"));
    }

    @Test
    public void aSensorThatTriggersOneAlreadyOffersToEditIt() {
        DeviceAutomationTriggerActivity_ d = create(AutomationType.SENSOR, DeviceAutomationTriggerActivity_.class);
        trigger(d, "Hallway Motion", 0);
        assertFalse(d.isFinishing());
        press(d, "dewifhweiufhweoehfowhfwe", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(d.isFinishing());
        trigger(d, "Hallway Motion", 0);
        press(d, "dewifhweiufhweoehfowhfwe", DialogInterface.BUTTON_POSITIVE);
        AutomationManagementActivity_ m = open(AutomationManagementActivity_.class);
        assertEquals(1, ((ViewPager) m.findViewById(R.id.amvp_pager)).getCurrentItem());
        assertTrue(screen(m), screen(m).contains("Lamp on when motion\n"));
    }

    @Test
    public void createAnOnDemandAutomation() {
        AutomationManagementActivity_ m = create(AutomationType.ON_DEMAND, AutomationManagementActivity_.class);
        assertEquals(0, ((ViewPager) m.findViewById(R.id.amvp_pager)).getCurrentItem());
        saveNew(m, "Living Room Lamp", "Movie night");
        JsonObject a = added();
        assertEquals(4, a.get("typeId").getAsInt());
        assertEquals("Movie night", a.get("name").getAsString());
        assertTrue(a.toString(), a.getAsJsonArray("responses").toString().contains("\"unitDeviceId\":12"));
        await("reload", () -> texts(list(list)).contains("Movie night\n"));
    }
}
