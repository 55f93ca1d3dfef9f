/*
 * A mutable requested thermostat state holding a mode, a fan mode and a target temperature,
 * exposed through IThermostatStatus. Callers set the public fields directly or through
 * setTemperature, and nextMode and nextFanMode step through the choices. The label and display
 * name come from ThermostatUtils, while formatText builds a sentence from each part's own
 * formatText and a string template.
 */
package com.braverio.remotely.ha.device.thermostat;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.braverio.remotely.R;
import com.braverio.remotely.common.TextFormatUtils;
import com.braverio.remotely.commons.ui.ThermostatUtils;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IThermostatStatus;

public class ThermostatStatus implements IThermostatStatus {

    public ThermostatMode mMode;
    public ThermostatFanMode mFanMode;
    public Integer mTemperature;

    public Integer mFanModeResponseId;
    public Integer mModeResponseId;
    public ThermostatFanMode mPreviousFanMode;

    @Override
    public final void setTemperature(Integer temperature) {
        this.mTemperature = temperature;
    }

    @Override
    public final int getStatusCode() {
        // Returns -1, so unlike the ThermostatMode constants (codes 19, 18, 17 and 0) this status
        // has no event code of its own.
        return -1;
    }

    @Override
    public final CharSequence getLabel(Resources resources) {
        return ThermostatUtils.formatThermostatStatus(resources, mFanMode, mMode, mTemperature);
    }

    @Override
    public final CharSequence getDisplayName(Resources resources) {
        // Returns the same text as getLabel.
        return ThermostatUtils.formatThermostatStatus(resources, mFanMode, mMode, mTemperature);
    }

    @Override
    public final Spannable formatText(Resources resources, String deviceName) {
        Spannable childText;
        // A null mode yields empty text, even when a fan mode or temperature is set.
        if (mMode == null) {
            childText = SpannableString.valueOf("");
        } else {
            SpannableStringBuilder childBuilder = new SpannableStringBuilder();
            // With HEAT, a fan mode and 70, the result is "set " followed by the mode sentence, ",
            // " and the fan sentence, and then the bold "target temperature to" with the styled
            // 70. The whole sentence is then placed in the group template with an empty first
            // argument.
            childBuilder.append("set ");
            childBuilder.append(mMode.formatText(resources, deviceName));
            if (mFanMode != null) {
                childBuilder.append(", ");
                childBuilder.append(mFanMode.formatText(resources, deviceName));
            }
            if (mTemperature != null) {
                childBuilder.append(", ");
                int start = childBuilder.length();
                childBuilder.append(" target temperature");
                TextFormatUtils.applyBoldSpan(childBuilder, new StyleSpan(Typeface.BOLD), start, childBuilder.length());
                childBuilder.append(" to ");
                start = childBuilder.length();
                childBuilder.append(TextFormatUtils.getStyledText(resources, mTemperature));
                TextFormatUtils.applyBoldSpan(childBuilder, new StyleSpan(Typeface.BOLD), start, childBuilder.length());
            }
            childText = TextFormatUtils.formatTemplateWithSpannable(resources,
                    R.string.advc_device_group_description_thermostat_text_template,
                    "", childBuilder);
        }
        return childText;
    }

    @Override
    public final boolean isOn() {
        // A null mode also counts as on, because null is not OFF.
        return this.mMode != ThermostatMode.OFF;
    }

    @Override
    public final IDeviceStatus getNextStatus() {
        // Returns a new, empty status that does not depend on this one.
        return new ThermostatStatus();
    }

    @Override
    public final IDeviceStatus[] getAllStatuses() {
        // Lists three fan modes and three modes. EMERGENCY_HEAT is not among them.
        return new IDeviceStatus[]{
                ThermostatFanMode.AUTO,
                ThermostatFanMode.CIRCULATE,
                ThermostatFanMode.ON,
                ThermostatMode.COOL,
                ThermostatMode.HEAT,
                ThermostatMode.OFF
        };
    }

    @Override
    public final String getProtocolValue() {
        return null;
    }

    public final void nextMode() {
        // The cycle goes null to HEAT, HEAT to COOL, and OFF to HEAT. COOL's next mode,
        // EMERGENCY_HEAT, is replaced with HEAT, and EMERGENCY_HEAT's next mode, OFF, is also
        // replaced with HEAT, so repeated calls alternate between HEAT and COOL.
        ThermostatMode newMode = this.mMode == null ? ThermostatMode.HEAT : ((ThermostatMode) this.mMode.getNext());
        if (newMode == ThermostatMode.OFF || newMode == ThermostatMode.EMERGENCY_HEAT) {
            newMode = ThermostatMode.HEAT;
        }
        this.mMode = newMode;
    }

    public static ThermostatFanMode nextFanMode(ThermostatFanMode mode) {
        // A null fan mode becomes ON, AUTO becomes null, and any other fan mode moves to its own
        // next().
        return mode == null ? ThermostatFanMode.ON :
                (mode == ThermostatFanMode.AUTO ? null : mode.next());
    }
}
