/*
 * Builds thermostat display text and prepares device lists for display. The status and temperature
 * text put placeholder strings in place of missing values. filterAndSortDevices keeps only devices
 * that have a layout and orders them by the layout's sort order, then by id.
 */
package com.braverio.remotely.commons.ui;

import android.content.res.Resources;
import android.text.TextUtils;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IOperatingState;
import com.braverio.remotely.commons.ha.device.common.IThermostatDevice;
import com.braverio.remotely.commons.ha.device.common.IThermostatFanMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class ThermostatUtils {

    public static CharSequence formatThermostatStatus(Resources resources, IThermostatFanMode thermostatFanMode,
                IOperatingState thermostatState, Integer temperature) {
        // Each missing part is replaced on its own by the same null-value string, so a known
        // temperature still shows when the fan mode and state are null.
        CharSequence fanMode = thermostatFanMode == null ?
                resources.getString(R.string.ts_thermostat_null_value) : thermostatFanMode.getLabel(resources);
        CharSequence state = thermostatState == null ?
                resources.getString(R.string.ts_thermostat_null_value)
                : TextFormatter.toDisplayText(resources, thermostatState);
        CharSequence temp = temperature == null ?
                resources.getString(R.string.ts_thermostat_null_value)
                : TextFormatter.formatTemperature(resources, temperature);
        // The arguments fill the template as ^1 state, ^2 fan mode and ^3 temperature, which is
        // the order here, not the parameter order.
        return TextUtils.expandTemplate(resources.getString(R.string.dlf_thermostat_status_template_text), state, fanMode, temp);
    }

    public static CharSequence formatTemperature(Resources resources, IThermostatDevice thermostat) {
        // Uses a different null-value string than formatThermostatStatus, and the thermostat
        // itself must not be null.
        Integer temperature = thermostat.getTemperature();
        return temperature == null ?
                resources.getString(R.string.vu_default_thermostat_null_value) : TextFormatter.formatTemperature(resources, temperature);
    }

    /**
     * Returns a new list, and returns an empty list for null input. Devices without a layout are
     * dropped. When loadStatuses is false, every kept device is set loading, which changes the
     * caller's device objects.
     */
    public static ArrayList<IDevice> filterAndSortDevices(ArrayList<IDevice> devices, boolean loadStatuses) {
        ArrayList<IDevice> validDevices;
        if (devices == null) {
            validDevices = new ArrayList<IDevice>(0);
        } else {
            // Sized to the input, since at most every device is kept.
            validDevices = new ArrayList<>(devices.size());
            // Entries must not be null, since each one is asked for its layout.
            for (IDevice device : devices) {
                if (device.getLayout() != null) {
                    validDevices.add(device);
                    if (!loadStatuses) {
                        device.setLoading(true);
                    }
                }
            }
            // Sorts only the kept devices, so getLayout is never null inside the comparator; the
            // order is ascending, so sort orders 2.0 and 1.5 put the 1.5 device first.
            Collections.sort(validDevices, new Comparator<IDevice>() {
                @Override
                public int compare(IDevice d1, IDevice d2) {
                    int compare = Double.compare(d1.getLayout().getSortOrder(), d2.getLayout().getSortOrder());
                    // Ties on sortOrder fall back to the device id, so devices with equal sort orders
                    // still come out in a fixed order.
                    return compare == 0 ? Double.compare(d1.getId(), d2.getId()) : compare;
                }
            });
        }

        return validDevices;
    }

}
