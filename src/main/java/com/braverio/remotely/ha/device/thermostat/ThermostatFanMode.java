/*
 * Thermostat fan modes as an enum. Each constant carries an event code, a mode id that is matched
 * on input and sent as the protocol value, an uppercase update id, a label resource, a selector
 * background and an on flag. next, also reached through getNext and getNextStatus, cycles the
 * constants in declaration order. findByModeId maps an incoming mode id back to a constant, and
 * formatText builds the bold phrase used in automation text.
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
import com.braverio.remotely.commons.ha.device.common.IThermostatFanMode;

import org.apache.commons.lang3.text.WordUtils;

public enum ThermostatFanMode implements IThermostatFanMode {

    /**
     * Declaration order, not event code, sets the cycle: ON (20), then CIRCULATE (22), then AUTO
     * (21). Only ON is on.
     */
    ON(20, "fanOn", "ON", R.string.dtfm_on,
            R.drawable.circle_button_small_dark_gray_bg, true),
    CIRCULATE(22, "fanCirculate", "CIRCULATE", R.string.dtfm_circulate,
            R.drawable.circle_button_small_bg, false),
    AUTO(21, "fanAuto", "AUTO", R.string.dtfm_auto,
            R.drawable.circle_button_small_dark_gray_bg, false);

    /**
     * mEventCodeId, mUpdateModeId and mSelectorBackground are public final, so other classes read
     * them directly without getters.
     */
    public final int mEventCodeId;
    /**
     * Matched by findByModeId and returned by getProtocolValue; the update id "ON" and the others
     * are never matched there.
     */
    private final String mModeId;
    public final String mUpdateModeId;
    private final int mLabel;
    public final int mSelectorBackground;
    private final boolean mActive;

    ThermostatFanMode(int mode, String modeId, String updateModeId, int label,
                      int selectorBackgroundId, boolean active){
        mEventCodeId = mode;
        mModeId = modeId;
        mUpdateModeId = updateModeId;
        mLabel = label;
        mSelectorBackground = selectorBackgroundId;
        mActive = active;
    }

    @Override
    public final IThermostatFanMode getNext() {
        return next();
    }

    @Override
    public final CharSequence getLabel(Resources resources) {
        return resources.getText(mLabel);
    }

    @Override
    public final boolean isOn() {
        return mActive;
    }

    @Override
    public final IDeviceStatus getNextStatus() {
        // For fan modes the next status is the next mode in a three-step cycle, not an opposite state.
        return next();
    }

    @Override
    public final IDeviceStatus[] getAllStatuses() {
        return ThermostatFanMode.values();
    }

    @Override
    public final CharSequence getDisplayName(Resources resources) {
        return getLabel(resources);
    }

    @Override
    public final Spannable formatText(Resources resources,
                                      String deviceBoldDescription) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int start = ssb.length();
        // The result reads " fan mode to " followed by the label, with " fan mode" and the label
        // in bold and " to " left plain.
        ssb.append(" fan mode");
        TextFormatUtils.applyBoldSpan(ssb, new StyleSpan(Typeface.BOLD), start,
                ssb.length());
        ssb.append(" to ");
        start = ssb.length();
        // WordUtils.capitalize uppercases the first letter of each whitespace-separated word, so a
        // label of "auto" would become "Auto".
        ssb.append(WordUtils.capitalize(getLabel(resources).toString()));
        TextFormatUtils.applyBoldSpan(ssb, new StyleSpan(Typeface.BOLD), start,
                ssb.length());
        return ssb;
    }

    @Override
    public final String getProtocolValue() {
        return mModeId;
    }

    @Override
    public final int getStatusCode() {
        return mEventCodeId;
    }

    // Cycles through the modes in declaration order, wrapping around at the end.
    public final ThermostatFanMode next(){

        // Example: AUTO has ordinal 2, so next is 3; that equals values().length of 3 and wraps to
        // 0, giving ON.
        int next = this.ordinal() + 1;
        if(next >= ThermostatFanMode.values().length){
            next = 0;
        }
        return ThermostatFanMode.values()[next];
    }

    public final static ThermostatFanMode findByModeId(String modeId) {

        // Linear search by mModeId over all constants. It returns null for an unknown id or a null
        // id, because equals(null) is false.
        for (ThermostatFanMode tfm : ThermostatFanMode.values()) {
            if (tfm.mModeId.equals(modeId)) {
                return tfm;
            }
        }

        return null;
    }
}
