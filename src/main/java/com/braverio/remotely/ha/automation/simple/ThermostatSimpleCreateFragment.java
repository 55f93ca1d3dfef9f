package com.braverio.remotely.ha.automation.simple;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.common.TextFormatUtils;
import com.braverio.remotely.commons.ui.TextFormatter;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.commons.ha.device.common.IThermostatDevice;
import com.braverio.remotely.ha.automation.IDeviceConnection;
import com.braverio.remotely.ha.device.thermostat.ThermostatMode;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

/**
 * Fragment for creating a simple thermostat automation.
 * Forwards user actions to its {@code ThermostatCreateCallbacks} host.
 */
public final class ThermostatSimpleCreateFragment extends BaseFragment<ThermostatCreateCallbacks> 
	implements View.OnClickListener {

	//--------------------------------------------------------------------------
	//      ui fields
	//--------------------------------------------------------------------------
	
	/** Dynamic label to specify automation intent */
	private TextView automateLabel;
	
	/** Text view for the current thermostat mode */
	private TextView modeLabel;
	
	/** Incremental up view for thermostat target temperature */
	private ImageView targetUpButton;
	
	/** Incremental down view for thermostat target temperature */
	private ImageView targetDownButton;
	
	/** Text view showing the target thermostat temperature */
	private TextView targetTemperatureValue;
	
	/** Icon showing the thermostat state */
	private ImageView listIcon;
	
	/** Text view for the name of the thermostat */
	private TextView deviceNameLabel;
	
	//--------------------------------------------------------------------------
	//      factory
	//--------------------------------------------------------------------------
	
	/**
	 * Obtain a new instance of this fragment class
	 * 
	 * @return the provided fragment
	 */
	public static FragmentProvider create() {
		// Returns a new instance on every call. No arguments are bundled; all state is read from
		// the host in onContentReady.
		return new ThermostatSimpleCreateFragment();
    }
	
	//--------------------------------------------------------------------------
    //      ui helpers
	//--------------------------------------------------------------------------
	
	@Override
	protected final Class<ThermostatCreateCallbacks> getCallbackClass() {
		// Declares the callback type that the host behind {@code host} is expected to provide.
		return ThermostatCreateCallbacks.class;
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.thermostat_simple_create_fragment;
	}
	
	@Override
	protected final void initView(final View view) {
		// Every id must exist in the layout from getLayoutId. findViewById returns null for a
		// missing id, and the listener calls below would then throw.
		this.automateLabel = (TextView) view.findViewById(R.id.tscf_automate_label_id);
		this.modeLabel = (TextView) view.findViewById(R.id.tscf_mode_label_id);
		this.targetUpButton = (ImageView) view.findViewById(R.id.tscf_target_temperature_up_id);
		this.targetDownButton = (ImageView) view.findViewById(R.id.tscf_target_temperature_down_id);
		this.targetTemperatureValue = (TextView) view.findViewById(R.id.tscf_target_temperature_value_id);
		this.listIcon = (ImageView) view.findViewById(R.id.tscf_list_icon_id);
		this.deviceNameLabel = (TextView) view.findViewById(R.id.tscf_device_name_id);
		
		// The circle only needs a click listener, so it is not kept in a field.
		View circleView = view.findViewById(R.id.tscf_circle_id);
		
		// assign event listeners
		this.targetTemperatureValue.setOnClickListener(this);
		this.targetUpButton.setOnClickListener(this);
		this.targetDownButton.setOnClickListener(this);
		circleView.setOnClickListener(this);
		this.listIcon.setOnClickListener(this);
		this.deviceNameLabel.setOnClickListener(this);
		this.modeLabel.setOnClickListener(this);
	}
	
	//--------------------------------------------------------------------------
	//      interaction
	//--------------------------------------------------------------------------
	
	/**
	 * Display the state of the selected thermostat connection
	 */
	@Override
	protected final void onContentReady() {
		// get callback object
		ThermostatCreateCallbacks callbacks = host;
		// The host refreshes before the connection is read, so the connection is taken after that
		// call.
		callbacks.onRefresh();
		IDeviceConnection connection = callbacks.getDeviceConnection();
		
		// With no connection, nothing is updated and the views keep their layout defaults.
		if(connection != null) {
			Resources resources = getResources();
			
			// get the status of the selected trigger
			ThermostatStatus status = (ThermostatStatus) connection.getTriggerStatus();
			
			// get corresponding device being represented
			IThermostatDevice selectedDevice = (IThermostatDevice) connection.getDevice();
			
			this.automateLabel.setText(R.string.sac_automate_device_to);
			this.deviceNameLabel.setText(selectedDevice.getName());
			
			// set the display color based on the current mode selected
			ThermostatMode mode = (ThermostatMode) status.mMode;
			this.modeLabel.setText(TextFormatter.toDisplayText(resources, mode));
			
			// The label keeps its layout text color when no mode is set.
			if(mode != null) {
				this.modeLabel.setTextColor(resources.getColor(mode.mSelectorColor));
			}
			
			// display current temperature setting
			this.targetTemperatureValue.setText(TextFormatUtils.getStyledText(resources,
				status.mTemperature
			));
			
			// indicator drawn beside the temperature value, colored by the
			// selected thermostat mode
			GradientDrawable drawable = (GradientDrawable) resources.getDrawable(R.drawable.device_status_device_grid);
      
			// HEAT colors the device name with the mode's selector color, COOL with a fixed blue
			// and every other mode with a fixed gray. In all branches the indicator takes the
			// mode's selector color. With no mode set, these views keep their layout defaults too.
			if(mode != null) switch(mode) {
				case HEAT:
					this.deviceNameLabel.setTextColor(resources.getColor(mode.mSelectorColor));
					ViewUtils.setBackgroundResource(this.listIcon, R.drawable.list_thermo_on);
					this.targetTemperatureValue.setText(TextFormatUtils.getStyledText(resources,
						status.mTemperature
					));
					
					drawable.setColor(resources.getColor(mode.mSelectorColor));
					// The indicator goes at the end (right) position; the start, top and bottom
					// drawables are cleared.
					this.targetTemperatureValue.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					break;
					
				case COOL:
					this.deviceNameLabel.setTextColor(resources.getColor(R.color.simple_create_thermo_blue_text_color));
					
					ViewUtils.setBackgroundResource(this.listIcon, R.drawable.list_thermo_cool);
					this.targetTemperatureValue.setText(TextFormatUtils.getStyledText(resources,
						status.mTemperature
					));
					
					this.targetTemperatureValue.setText(TextFormatUtils.getStyledText(
						resources,
						status.mTemperature
					));
					
					drawable.setColor(resources.getColor(mode.mSelectorColor));
					this.targetTemperatureValue.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					break;
					
				// Covers every mode other than HEAT and COOL, shown with the off icon.
				default:
					this.deviceNameLabel.setTextColor(resources.getColor(R.color.simple_create_thermo_gray_text_color));
					ViewUtils.setBackgroundResource(this.listIcon, R.drawable.list_thermo_off);
					
					this.targetTemperatureValue.setText(TextFormatUtils.getStyledText(resources,
						status.mTemperature
					));
					drawable.setColor(resources.getColor(mode.mSelectorColor));
					this.targetTemperatureValue.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					break;
			}
		}
	}
	
	/**
	 * Clicks are ignored while no host is attached.
	 */
	@Override
	public final void onClick(final View view) {
		// ensure callback has been registered
		if(super.host != null) {
			switch(view.getId()) {
				// A tap anywhere on the summary area, other than the two arrows, asks the host to
				// cycle the thermostat mode.
				case R.id.tscf_circle_id:
				case R.id.tscf_list_icon_id:
				case R.id.tscf_target_temperature_value_id:
				case R.id.tscf_device_name_id:
				case R.id.tscf_mode_label_id:
					super.host.cycleThermostatMode();
					break;
					
				// target temperature up button
				case R.id.tscf_target_temperature_up_id:
					super.host.raiseTemperature();
					break;
					
				// target temperature down button
				case R.id.tscf_target_temperature_down_id:
					super.host.lowerTemperature();
					break;
			}
		}
	}
}
