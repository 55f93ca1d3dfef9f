/*
 * Renders the details screen for the host's current thermostat and sends the user's taps back to
 * the host. initView looks up and stores the views, makes this fragment their click listener and
 * binds a LoadingStatusController to the spinner and target-temperature views. onContentReady then
 * reads the device and fills in the title, operating state, temperature, mode, fan mode, battery
 * and setpoint. onContentReady depends on the fields that initView assigns, so initView has to run
 * first. The inherited host supplies device and loading state, and onClick sends mode, fan and
 * setpoint actions to it.
 */
package com.braverio.remotely.ha.device.thermostat;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.common.TextFormatUtils;
import com.braverio.remotely.commons.ui.TextFormatter;
import com.braverio.remotely.commons.ui.ViewSizeAnimator;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.commons.ha.device.common.IThermostatDevice;
import com.braverio.remotely.commons.ha.device.common.ThermostatOperatingState;
import com.braverio.remotely.commons.view.deviceitem.BatteryStatusView_;
import com.braverio.remotely.ha.device.common.SwitchableDetailsPresenter;
import com.braverio.remotely.ha.device.common.LoadingStatusController;

/**
 * Implements LoadingStatusController.Host so the controller built in initView can call back into
 * isRequestPending.
 */
public final class ThermostatDetailsFragment extends BaseFragment<SwitchableDetailsPresenter>
        implements View.OnClickListener, LoadingStatusController.Host {

    private View secondaryActionBar;
    private TextView operationStateView;
    private TextView temperatureView;
    private ImageView targetUpButton;
    private ImageView targetDownButton;
    private TextView targetTemperatureView;
    private TextView modeView;
    private TextView fanModeView;
    private LoadingStatusController spinnerController;
    private BatteryStatusView_ batteryStatusView;

    /**
     * Each call creates a new fragment with no arguments and returns it through the
     * FragmentProvider type.
     */
    public static FragmentProvider newInstance() {
        return new ThermostatDetailsFragment();
    }

    @Override
    protected final Class<SwitchableDetailsPresenter> getCallbackClass() {
        return SwitchableDetailsPresenter.class;
    }

    @Override
    protected final void initView(View view) {
        operationStateView = (TextView) view.findViewById(R.id.tdf_operation_state_id);

        temperatureView = (TextView) view.findViewById(R.id.tdf_temperature_id);
        targetUpButton = (ImageView) view.findViewById(R.id.tdf_target_temperature_up_id);
        targetDownButton = (ImageView) view.findViewById(R.id.tdf_target_temperature_down_id);
        targetTemperatureView = (TextView) view.findViewById(R.id.tdf_target_temperature_value_id);
        modeView = (TextView) view.findViewById(R.id.tdf_thermostat_mode_id);
        fanModeView = (TextView) view.findViewById(R.id.tdf_thermostat_fan_mode_id);
        secondaryActionBar = view.findViewById(R.id.tdf_secondary_actionbar_id);
        // The circle view is not stored in a field because only its click matters, and onClick
        // treats that click the same as a tap on the mode label.
        View circleView = view.findViewById(R.id.tdf_circle_id);
        targetTemperatureView.setOnClickListener(this);
        targetUpButton.setOnClickListener(this);
        targetDownButton.setOnClickListener(this);
        modeView.setOnClickListener(this);
        fanModeView.setOnClickListener(this);
        circleView.setOnClickListener(this);

        // Passing this as the Host lets the controller ask isRequestPending. The
        // target-temperature value view is bound here as well, so the spinner and the setpoint
        // share that view.
        spinnerController = new LoadingStatusController(this);
        spinnerController.bindViews(view, R.id.tdf_spinner_id, R.id.tdf_target_temperature_value_id,
                R.id.tdf_spinner_layout_id, R.string.ssb_loading_status_text);

        batteryStatusView = (BatteryStatusView_) view.findViewById(R.id.tdf_battery_status_id);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.thermostat_details_fragment;
    }

    @Override
    protected final void onContentReady() {
        // A refresh is requested before the device is read. The cast means a current device that
        // is not an IThermostatDevice throws ClassCastException here.
        host.onRefresh();
        IThermostatDevice thermostat = (IThermostatDevice) host.getCurrentDevice();
        // Hidden up front; only the available-device branch shows it again, so a null or unavailable
        // device never shows a battery.
        ViewUtils.setVisible(batteryStatusView, false);
        // With no device, only the title and options menu are reset, and every other view keeps
        // whatever the last render left in it.
        if (thermostat == null) {
            getActivity().setTitle("");
            getActivity().invalidateOptionsMenu();
        } else {
            getActivity().setTitle(thermostat.getName());
            getActivity().invalidateOptionsMenu();
            Resources resources = getResources();
            ThermostatOperatingState operationState = (ThermostatOperatingState) thermostat.getOperatingState();
            operationStateView.setText(TextFormatter.toDisplayText(resources, operationState));
            // toDisplayText is called even for a null state, but the color is set only for a
            // non-null one, so a null state keeps the previous text color.
            if (operationState != null) {
                operationStateView.setTextColor(resources.getColor(operationState.mStatusColor));
            }

            // Replaces the state text set just above with the unavailable message and hides the
            // temperature and setpoint controls. The mode and fan labels are not updated here.
            if (!thermostat.isAvailable()) {
                ViewUtils.setVisible(operationStateView, true);
                operationStateView.setText(R.string.tdf_unavailable_text);
                ViewUtils.setVisible(temperatureView, false);

                ViewUtils.setVisible(targetUpButton, false);
                ViewUtils.setVisible(targetDownButton, false);
                ViewUtils.setVisible(targetTemperatureView, false);
            } else {
                // The mode and fan mode are used without null checks, so an available device must
                // report both of them.
                ThermostatMode mode = (ThermostatMode) thermostat.getSetting();
                secondaryActionBar.setBackgroundColor(resources.getColor(mode.mModeBgColor));
                temperatureView.setText(TextFormatUtils.getStyledText(resources, thermostat.getTemperature()));
                ViewUtils.setVisible(temperatureView, true);
                modeView.setText(mode.getLabel(resources));

                ThermostatFanMode fanMode = (ThermostatFanMode) thermostat.getFanMode();
                fanModeView.setText(fanMode.getLabel(resources));

                final boolean loading = host.isLoading(thermostat);
                // HEAT and COOL have mTargetTemp true, while OFF and EMERGENCY_HEAT have it false.
                // For example, HEAT with no command loading shows both arrows, and HEAT while
                // loading hides them.
                boolean actionEnabled = !loading && mode.mTargetTemp;
                ViewUtils.setVisible(targetUpButton, actionEnabled);
                ViewUtils.setVisible(targetDownButton, actionEnabled);
                // to leave some space for loading indicator showing
                ViewUtils.setVisibility(targetTemperatureView, mode.mTargetTemp || loading, View.INVISIBLE);
                ViewUtils.setVisible(batteryStatusView, true);
                batteryStatusView.setStatus(thermostat);

                if (loading) {
                    // The loading status is shown only when the pending text is at least as wide
                    // as the controller's measured offset. Otherwise nothing extra is drawn while
                    // loading.
                    if (ViewSizeAnimator.getTextWidth(spinnerController.statusText, spinnerController.pendingText)
                            >= spinnerController.measuredOffset) {
                        spinnerController.showLoadingStatus();
                        Handler handler = new Handler();
                        // Posting to a Handler on this thread runs the hide animation on a later
                        // pass of the message loop, after showLoadingStatus has taken effect.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                spinnerController.startHideAnimation();
                            }
                        });
                    }
                } else {
                    Resources r = getResources();
                    CharSequence text;
                    GradientDrawable target = (GradientDrawable) r.getDrawable(R.drawable.device_status_device_grid);
                    // COOL shows the cooling setpoint next to a blue-tinted swatch and HEAT shows
                    // the heating setpoint next to a red one. OFF and EMERGENCY_HEAT clear the
                    // text but keep any compound drawable set by an earlier render.
                    switch (mode) {
                        case COOL:
                            text = TextFormatUtils.getStyledText(r, thermostat.getCoolingSetpoint());
                            target.setColor(r.getColor(R.color.device_details_status_light_blue_bg));
                            targetTemperatureView.setText(text);
                            targetTemperatureView.setCompoundDrawablesWithIntrinsicBounds(null, null, target, null);
                            break;
                        case HEAT:
                            text = TextFormatUtils.getStyledText(r, thermostat.getHeatingSetpoint());
                            target.setColor(r.getColor(R.color.device_details_status_light_red_bg));
                            targetTemperatureView.setText(text);
                            targetTemperatureView.setCompoundDrawablesWithIntrinsicBounds(null, null, target, null);
                            break;
                        case OFF:
                        default:
                            targetTemperatureView.setText("");
                            break;
                    }
                }
            }
        }
    }

    @Override
    public final boolean isRequestPending() {
        // Answers the controller by delegating to the host's pending-command flag.
        return host.isCommandPending();
    }

    @Override
    public final void onCollapsed() {
        if (host == null) {
        }
    }

    @Override
    public final void onClick(View view) {
        // Clicks that arrive while there is no host are ignored.
        if (host != null) {
            switch (view.getId()) {
                // The mode label, the circle and the setpoint value all open the mode choice, and
                // the arrows step the target temperature.
                case R.id.tdf_thermostat_mode_id:
                case R.id.tdf_circle_id:
                case R.id.tdf_target_temperature_value_id:
                    host.onModeClicked();
                    break;
                case R.id.tdf_thermostat_fan_mode_id:
                    host.onFanModeClicked();
                    break;
                case R.id.tdf_target_temperature_down_id:
                    host.onTargetTemperatureDown();
                    break;
                case R.id.tdf_target_temperature_up_id:
                    host.onTargetTemperatureUp();
                    break;
            }
        }
    }
}
