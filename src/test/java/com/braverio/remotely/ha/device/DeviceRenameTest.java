/*
 * Renames a device from the details menu and checks that the new label reaches the server, the
 * title and the grid tile. With requests failing, the old title comes back and the server keeps
 * the old label.
 */
package com.braverio.remotely.ha.device;

import static org.junit.Assert.assertEquals;

import com.braverio.remotely.R;

import org.junit.Test;

public class DeviceRenameTest extends DeviceTestBase {

    @Test
    public void renameFromTheMenu() {
        // Starts from the label Thermostat, since this test does not put the renamed label back.
        setOnServer(14, "label", "Thermostat");
        home();
        details("Thermostat");
        menu(R.id.menu_rename_device_id);
        enterText(home, "asdad", "Hall Thermostat");
        await("renamed on the server", () -> device(14).get("label").getAsString().equals("Hall Thermostat"));
        await("new title", () -> home.getTitle().toString().equals("Hall Thermostat"));
        home.onBackPressed();
        await("new tile", () -> screen(home).contains("Hall Thermostat\n"));
    }

    @Test
    public void oldNameComesBackOnError() {
        String name = device(12).get("label").getAsString();
        home();
        details(name);
        menu(R.id.menu_rename_device_id);
        // enterTextNow confirms inside offline(), so the rename request is sent while the address
        // is bad rather than after it is restored.
        offline(() -> enterTextNow(home, "asdad", "Porch Lamp"));
        await("old title", () -> home.getTitle().toString().equals(name));
        assertEquals(name, device(12).get("label").getAsString());
    }
}
