/*
 * Defines the four thermostat modes as constants, each carrying its protocol strings, status code,
 * label, color and drawable resource ids, and flags for read-only and target-temperature support.
 * The same constants act as a device status (status code, protocol value, formatted text) and as a
 * setting that cycles through getNext. fromModeId turns a protocol string back into a constant.
 * ThermostatDetailsFragment reads the package-private mModeBgColor and mTargetTemp fields
 * directly.
 */
package com.braverio.remotely.ha.device.thermostat;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.braverio.remotely.R;
import com.braverio.remotely.common.TextFormatUtils;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IThermostatSetting;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Declaration order is the mode cycle: getNext and getNextStatus step by ordinal and wrap, giving OFF
 * → HEAT → COOL → EMERGENCY_HEAT → OFF. Reordering or adding constants changes that cycle.
 */
public enum ThermostatMode implements IDeviceStatus, IThermostatSetting {

    /**
     * The arguments follow the constructor order: event code, mode id, update mode id, label, list
     * color, mode background, selector color, selected background, indicator drawable, read-only,
     * target-temperature support. OFF passes 0 as its indicator drawable.
     */
    OFF(
            19,
            "off",
            "OFF",
            R.string.dtm_off,
            R.color.device_inactive_text_color,
            R.color.thermostat_mode_bg_color_gray,
            R.color.selected_gray_selector_bg_color,
            R.drawable.DEAD_BEEF_DRAWABLE_ID,
            0,
            false,
            false),

    HEAT(
            18,
            "heat",
            "HEAT",
            R.string.dtm_heat,
            R.color.device_active_text_color,
            R.color.thermostat_mode_bg_color_red,
            R.color.selected_red_selector_bg_color,
            R.drawable.circle_button_small_red_bg,
            R.drawable.device_status_device_grid,
            false,
            true),

    COOL(
            17,
            "cool",
            "COOL",
            R.string.dtm_cool,
            R.color.device_active_text_color,
            R.color.thermostat_mode_bg_color_blue,
            R.color.selected_blue_selector_bg_color,
            R.drawable.circle_button_small_blue_bg,
            R.drawable.device_status_device_grid_blue,
            false,
            true),

    /**
     * EMERGENCY_HEAT has a null mUpdateModeId, is read-only and has no target temperature.
     */
    EMERGENCY_HEAT(
            0,
            "emergency heat",
            null,
            R.string.dtm_emergency_heat,
            R.color.device_active_text_color,
            R.color.thermostat_mode_bg_color_red,
            R.color.selected_red_selector_bg_color,
            R.drawable.circle_button_small_red_bg,
            R.drawable.device_status_device_grid,
            true,
            false);

    public final int mEventCodeId;
    /**
     * A separate string from mModeId. It can be null, as it is for EMERGENCY_HEAT.
     */
    public final String mUpdateModeId;
    /**
     * The value returned by getProtocolValue and matched by fromModeId. Every constant sets it to
     * a non-null value.
     */
    private final String mModeId;
    private final int mLabel;
    private final int mListStatusColor;
    public final int mSelectorColor;
    final int mModeBgColor;
    public final int mSelectorBackground;
    private final int mIndicatorDrawable;
    private final boolean mReadOnly;
    final boolean mTargetTemp;

    ThermostatMode(int eventCodeId, String modeId, String updateModeId, int label, int listStatusColor,
                   int modeBgColor, int selectorColor, int selectedBackground, int indicatorDrawable,
                   boolean readOnly, boolean targetTempSupported) {
        this.mEventCodeId = eventCodeId;
        this.mModeId = modeId;
        this.mUpdateModeId = updateModeId;
        this.mLabel = label;
        this.mListStatusColor = listStatusColor;
        this.mModeBgColor = modeBgColor;
        this.mSelectorColor = selectorColor;
        this.mSelectorBackground = selectedBackground;
        this.mIndicatorDrawable = indicatorDrawable;
        this.mReadOnly = readOnly;
        this.mTargetTemp = targetTempSupported;
    }

    @Override
    public final int getSelectorColor() {
        return mSelectorColor;
    }

    @Override
    public final int getIndicatorDrawable() {
        return mIndicatorDrawable;
    }

    @Override
    public final String getProtocolValue() {
        return mModeId;
    }

    @Override
    public final int getStatusCode() {
        return mEventCodeId;
    }

    @Override
    public final boolean isReadOnly() {
        return mReadOnly;
    }

    @Override
    public final CharSequence getDisplayName(Resources resources) {
        return resources.getText(this.mLabel);
    }

    @Override
    public final Spannable formatText(Resources resources, String deviceName) {
        // Builds three bold runs over a new builder, so the first start is 0. For the device name
        // "living room", the text reads "Living Room's thermostat mode to " followed by the
        // capitalized label.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        int start = spannable.length();
        spannable.append(WordUtils.capitalize(deviceName));
        spannable.append("'s");
        TextFormatUtils.applyBoldSpan(spannable, new StyleSpan(Typeface.BOLD), start, spannable.length());
        start = spannable.length();
        spannable.append(" thermostat mode");
        TextFormatUtils.applyBoldSpan(spannable, new StyleSpan(Typeface.BOLD), start, spannable.length());
        spannable.append(" to ");
        start = spannable.length();
        spannable.append(WordUtils.capitalize(getDisplayName(resources).toString()));
        TextFormatUtils.applyBoldSpan(spannable, new StyleSpan(Typeface.BOLD), start, spannable.length());
        return spannable;
    }

    @Override
    public final boolean isOn() {
        // Every mode except OFF counts as on, so EMERGENCY_HEAT is on.
        return this != OFF;
    }

    @Override
    public final IDeviceStatus getNextStatus() {
        // Follows the same wrap as getNext. For example, EMERGENCY_HEAT has ordinal 3, so
        // nextIndex is 4, which is at least the 4 values, and the result wraps to OFF.
        int nextIndex = ordinal() + 1;
        if (nextIndex >= ThermostatMode.values().length) {
            nextIndex = 0;
        }
        return ThermostatMode.values()[nextIndex];
    }

    @Override
    public final CharSequence getLabel(Resources resources) {
        return resources.getText(this.mLabel);
    }

    @Override
    public final IThermostatSetting getNext() {
        int nextIndex = ordinal() + 1;
        if (nextIndex >= ThermostatMode.values().length) {
            nextIndex = 0;
        }
        return ThermostatMode.values()[nextIndex];
    }

    /**
     * A linear scan with a case-sensitive equals on mModeId. Because every mModeId is non-null, an
     * unknown or null id falls through and returns null.
     */
    public static final ThermostatMode fromModeId(String modeId) {
        for (ThermostatMode m : values()) {
            if (m.mModeId.equals(modeId)) {
                return m;
            }
        }
        return null;
    }

    @Override
    public final IDeviceStatus[] getAllStatuses() {
        // Returns all four constants in declaration order, EMERGENCY_HEAT included.
        return ThermostatMode.values();
    }
}
