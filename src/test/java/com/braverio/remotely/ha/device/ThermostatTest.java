/*
 * Robolectric tests of the thermostat details pane for device 14. seedThermostat writes mode, fan
 * mode and both setpoints onto the fake server before the home screen loads, so each test starts
 * from known values. click performs a click and idles the looper, and shown joins the mode, fan
 * and target labels into one string. Changes made in the pane are held back and sent together
 * after a pause. So the tests first check the server is still unchanged and then wait for the new
 * values.
 */
package com.braverio.remotely.ha.device;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.resident.ResidentManagerSingleton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class ThermostatTest extends DeviceTestBase {

    private void seedThermostat(String mode, int heat, int cool) {
        setOnServer(14, "thermostatMode", mode);
        setOnServer(14, "thermostatFanMode", "fanAuto");
        setOnServer(14, "heatingSetpoint", heat);
        setOnServer(14, "coolingSetpoint", cool);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    private String server(String key) {
        return device(14).get(key).getAsString();
    }

    @Test
    public void modeFanAndTargetChangesReachTheServerAfterThePause() {
        seedThermostat("heat", 70, 76);
        home();
        details("Thermostat");
        // "Heat Auto 70°" means heat mode with the fan on auto, showing the heating setpoint of 70
        // as the target.
        assertEquals("Heat Auto 70°", shown());
        // Heat mode moves the heating setpoint; the fan steps Auto -> On; then Heat -> Cool, where
        // the target is the cooling setpoint. The changes go out together after the pause.
        click(R.id.tdf_target_temperature_up_id);
        click(R.id.tdf_thermostat_fan_mode_id);
        click(R.id.tdf_thermostat_mode_id);
        click(R.id.tdf_target_temperature_down_id);
        // Right after the clicks nothing has been sent yet, so the server still holds heat.
        assertEquals("heat", server("thermostatMode"));
        // Worked through: the heating setpoint goes 70 + 1 = 71. In cool mode the target becomes
        // the cooling setpoint, 76 - 1 = 75. All four values must arrive together.
        await("sent", () -> server("thermostatMode").equals("cool") && server("thermostatFanMode").equals("fanOn")
                && server("heatingSetpoint").equals("71") && server("coolingSetpoint").equals("75"));
        await("Cool On 75° shown", () -> shown().equals("Cool On 75°"));
    }

    private String shown() {
        return text(R.id.tdf_thermostat_mode_id) + " " + text(R.id.tdf_thermostat_fan_mode_id) + " "
                + text(R.id.tdf_target_temperature_value_id);
    }

    @Test
    public void targetStaysWithinItsBound() {
        // The heating setpoint is seeded at 90, the bound this test expects, so the up click must
        // change nothing.
        seedThermostat("heat", 90, 76);
        home();
        details("Thermostat");
        click(R.id.tdf_target_temperature_up_id);
        click(R.id.tdf_thermostat_fan_mode_id);
        // The fan change does get sent. Once it has arrived, the setpoint still reads 90, which
        // shows the up click sent no 91.
        await("fan on", () -> server("thermostatFanMode").equals("fanOn"));
        assertEquals("90", server("heatingSetpoint"));
        await("90° shown", () -> text(R.id.tdf_target_temperature_value_id).equals("90°"));
    }

    @Test
    public void unavailableIsShownWhenTheDeviceGoesAway() {
        seedThermostat("heat", 70, 76);
        home();
        details("Thermostat");
        setOnServer(14, "available", false);
        try {
            // Moving the clock on 5 seconds lets work scheduled on it run and pick up the device's
            // new unavailability.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            await("unavailable shown", () -> texts(home.findViewById(R.id.tdf_operation_state_id)).equals("Unavailable\n"));
        } finally {
            // Availability is restored in finally, so later tests still see the device as
            // available.
            setOnServer(14, "available", true);
        }
    }

    @Test
    public void leavingEmergencyHeatAsksFirst() {
        seedThermostat("emergency heat", 70, 76);
        home();
        details("Thermostat");
        click(R.id.tdf_thermostat_mode_id);
        // Leaving emergency heat raises a confirm dialog tagged "efasf", and its positive button
        // lets the mode move on to off.
        dialogButton(home, "efasf", DialogInterface.BUTTON_POSITIVE);
        await("off", () -> server("thermostatMode").equals("off"));
        await("Off shown", () -> text(R.id.tdf_thermostat_mode_id).equals("Off"));
    }

    @Test
    public void clientKeepsWorkingAfterSignOutAndSignIn() {
        seedThermostat("heat", 70, 76);
        home();
        // After signing out and going home again, commands to both the lamp (device 12) and the
        // thermostat must still reach the server.
        ResidentManagerSingleton.getInstance(RuntimeEnvironment.getApplication()).signOut();
        home();
        String now = device(12).get("status").getAsString().equals("on") ? "off" : "on";
        tile("Living Room Lamp").findViewById(R.id.dgil_device_status_id).performClick();
        await("lamp " + now, () -> device(12).get("status").getAsString().equals(now));
        details("Thermostat");
        click(R.id.tdf_thermostat_fan_mode_id);
        await("fan on", () -> server("thermostatFanMode").equals("fanOn"));
    }
}
