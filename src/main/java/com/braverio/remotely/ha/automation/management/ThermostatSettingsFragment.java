/*
 * Shows a thermostat status as three tappable settings, mode, fan mode and target temperature, and
 * routes every tap on them to the host. initView finds the views and registers this fragment as
 * click listener on each label, selector and unset view; onContentReady reads host.getStatus() and
 * paints them, leaving them untouched when the status is null. Fan mode and temperature each swap
 * between a selector and an unset view depending on whether the value is null, while the mode
 * selector is always shown.
 */
package com.braverio.remotely.ha.automation.management;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.common.TextFormatUtils;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

public final class ThermostatSettingsFragment extends BaseFragment<ThermostatSettingsView> implements View.OnClickListener
{
    private TextView modeSelector;
    private TextView temperatureSelector;
    /**
     * Shown instead of temperatureSelector when the status has no temperature.
     */
    private TextView temperatureUnset;
    private TextView fanModeSelector;
    /**
     * Shown instead of fanModeSelector when the status has no fan mode; it is held as a plain View
     * since no text is set on it.
     */
    private View fanModeUnset;

    public static FragmentProvider newInstance()
    {
        return new ThermostatSettingsFragment();
    }

    @Override protected int getLayoutId()
    {
        return R.layout.thermostat_settings_fragment;
    }

    @Override protected Class<ThermostatSettingsView> getCallbackClass()
    {
        return ThermostatSettingsView.class;
    }

    @Override protected void initView(View view)
    {
        modeSelector = (TextView)view.findViewById(R.id.tsf_thermostat_mode_selector_id);
        modeSelector.setOnClickListener(this);
        // The label views are not kept as fields but are clickable too, so a tap on a label acts
        // like a tap on its selector.
        view.findViewById(R.id.tsf_thermostat_mode_label_id).setOnClickListener(this);
        fanModeSelector = (TextView)view.findViewById(R.id.tsf_thermostat_fan_mode_selector_id);
        fanModeSelector.setOnClickListener(this);
        fanModeUnset = view.findViewById(R.id.tsf_thermostat_fan_mode_selector_unset_id);
        fanModeUnset.setOnClickListener(this);
        view.findViewById(R.id.tsf_thermostat_fan_mode_label_id).setOnClickListener(this);
        temperatureSelector = (TextView)view.findViewById(R.id.tsf_thermostat_temperature_selector_id);
        temperatureSelector.setOnClickListener(this);
        temperatureUnset = (TextView)view.findViewById(R.id.tsf_thermostat_temperature_selector_unset_id);
        temperatureUnset.setOnClickListener(this);
        view.findViewById(R.id.tsf_thermostat_temperature_label_id).setOnClickListener(this);
    }

    @Override protected void onContentReady()
    {
        ThermostatStatus status = host.getStatus();
        if (status != null)
        {
            Resources res = getResources();
            // A null mode shows the null-value text on the plain small circle; otherwise the mode
            // supplies both its label and its own selector background.
            modeSelector.setText(status.mMode == null ? res.getText(R.string.ts_thermostat_null_value) : status.mMode.getLabel(res));
            ViewUtils.setBackgroundResource(modeSelector, status.mMode == null ? R.drawable.circle_button_small_bg : status.mMode.mSelectorBackground);
            // Exactly one of fanModeUnset and fanModeSelector is visible, and the selector is only
            // filled in when a fan mode exists.
            boolean isUnset = status.mFanMode == null;
            ViewUtils.setVisible(fanModeUnset, isUnset);
            ViewUtils.setVisible(fanModeSelector, !isUnset);
            if (!isUnset)
            {
                fanModeSelector.setText(status.mFanMode == null ? res.getText(R.string.ts_thermostat_null_value) : status.mFanMode.getLabel(res));
                ViewUtils.setBackgroundResource(fanModeSelector, status.mFanMode == null ? R.drawable.circle_button_small_bg : status.mFanMode.mSelectorBackground);
                fanModeSelector.setTextColor(res.getColor(status.mFanMode == null ? R.color.unselected_text_color : R.color.selected_text_color));
                // A set fan mode gets the green status drawable on its right side, 6 dp from the
                // text, converted to pixels for the current screen density.
                GradientDrawable d = (GradientDrawable)res.getDrawable(R.drawable.device_status_device_grid_green);
                int padding = ViewUtils.dpToPx(getActivity(), 6);
                fanModeSelector.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                fanModeSelector.setCompoundDrawablePadding(padding);
                ViewUtils.applyDefaultPadding(fanModeSelector);
            }
            isUnset = status.mTemperature == null;
            ViewUtils.setVisible(temperatureUnset, isUnset);
            ViewUtils.setVisible(temperatureSelector, !isUnset);
            if (!isUnset)
            {
                // The temperature is passed to TextFormatUtils.getStyledText as an int from
                // intValue(), and shown on a dark gray circle with the selected text color.
                temperatureSelector.setText(status.mTemperature == null ?
                                            res.getString(R.string.ts_thermostat_temperature_null_value) :
                                            TextFormatUtils.getStyledText(res, status.mTemperature.intValue()));
                ViewUtils.setBackgroundResource(temperatureSelector, status.mTemperature == null ? R.drawable.circle_button_small_bg : R.drawable.circle_button_small_dark_gray_bg);
                temperatureSelector.setTextColor(res.getColor(status.mTemperature == null ? R.color.unselected_text_color : R.color.selected_text_color));
            }
        }
    }

    @Override public void onClick(View view)
    {
        // Each label, selector and unset view of a setting maps to the same host callback; mode
        // has no unset view, and any other id is ignored.
        switch (view.getId())
        {
        case R.id.tsf_thermostat_temperature_label_id:
        case R.id.tsf_thermostat_temperature_selector_id:
        case R.id.tsf_thermostat_temperature_selector_unset_id:
            host.onTemperatureClicked();
            break;
        case R.id.tsf_thermostat_mode_label_id:
        case R.id.tsf_thermostat_mode_selector_id:
            host.onModeClicked();
            break;
        case R.id.tsf_thermostat_fan_mode_label_id:
        case R.id.tsf_thermostat_fan_mode_selector_id:
        case R.id.tsf_thermostat_fan_mode_selector_unset_id:
            host.onFanModeClicked();
            break;
        }
    }
}
