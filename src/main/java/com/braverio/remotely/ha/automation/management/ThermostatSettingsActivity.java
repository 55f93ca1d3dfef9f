/*
 * Edits the fan mode, mode and target temperature in a thermostat connection's trigger status.
 * Each click or picker callback changes the ThermostatStatus inside the connection in place, then
 * asks the fragment navigator to refresh the shown content. Pressing back returns the connection
 * and the edit tag to the caller as a RESULT_OK result. connection, mEditTag, actionBarHelper and
 * presenter are never assigned here; they must be set before onCreate runs, which
 * ThermostatSettingsActivity_ does.
 */
package com.braverio.remotely.ha.automation.management;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseNavigationDrawerActivity;
import com.braverio.remotely.common.FragmentNavigator;
import com.braverio.remotely.common.NavigationDrawerHelper;
import com.braverio.remotely.common.NavigationItems;
import com.braverio.remotely.common.ui.DialogHelper;
import com.braverio.remotely.ha.automation.AutomationHelper;
import com.braverio.remotely.ha.automation.NumberPickerDialogFragment;
import com.braverio.remotely.ha.automation.ThermostatConnection;
import com.braverio.remotely.ha.device.thermostat.ThermostatDevice;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;

import java.io.Serializable;

public class ThermostatSettingsActivity
	extends BaseNavigationDrawerActivity
	implements ThermostatSettingsView, NumberPickerDialogFragment.ValueDialogListener {
	
	Serializable mEditTag;
					
	ThermostatConnection connection;
	
	NavigationDrawerHelper actionBarHelper;
	
	FragmentNavigator presenter;
	
	
	@Override
    protected final NavigationItems getNavigationItems() {
        return NavigationItems.Automations;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Needs actionBarHelper already assigned; the same helper also becomes the base class's
		// navigation.
		actionBarHelper.prepare();
		navigation = actionBarHelper;

        // A fresh start shows a new settings fragment, while a recreated activity asks the
        // navigator for the previous fragment.
        if (savedInstanceState == null) {
	        presenter.showContent(ThermostatSettingsFragment.newInstance());
        } else {
        	presenter.showPreviousFragment();
        }
        
        actionBarHelper.lockDrawer(R.drawable.action_up_padded);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.menu_notifications);
		if (item != null)
		{
			item.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK, even when nothing was changed. Since edits are made in
		// place, the connection put here already carries them.
		Intent data = new Intent();
		data.putExtra("thermostatConnection", connection);
		data.putExtra("editTag", mEditTag);
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}
	
	@Override
	public final void onFanModeClicked() {
		ThermostatStatus status = getStatus();
		status.mFanMode = ThermostatStatus.nextFanMode(status.mFanMode);
		// A null response id is set to 0 after a change, so a changed fan mode always carries an
		// id; an id that is already set is kept.
		if (status.mFanModeResponseId == null) {
			status.mFanModeResponseId = 0;
		}
		presenter.refreshContent();
	}

	@Override
	public final void onModeClicked() {
		ThermostatStatus status = getStatus();
		status.nextMode();
		if (status.mModeResponseId == null) {
			status.mModeResponseId = 0;
		}
		presenter.refreshContent();
	}

	@Override
	public final void onTemperatureClicked() {
		// The connection's device must be a ThermostatDevice or the cast throws.
		ThermostatDevice thermostat = (ThermostatDevice) connection.mDevice;
		ThermostatStatus thermostatStatus = getStatus();
		
		int minTemp = AutomationHelper.getMinSetpoint(thermostat);
		int maxTemp = AutomationHelper.getMaxSetpoint(thermostat);
		// The picker's limits come from the device's setpoint range, and the helper derives its
		// start value from the status and those limits.
		int startTemp = AutomationHelper.getTemperatureOrAverage(thermostatStatus, minTemp, maxTemp);
			
		NumberPickerDialogFragment fragment = NumberPickerDialogFragment.newInstance(minTemp, maxTemp, startTemp);
		DialogHelper.showFragment(getSupportFragmentManager(), fragment, "cfehdsgoiuewhewgew");
	}
	
	/**
	 * No background work runs here, so the view never reports busy or failed.
	 */
	@Override
	public final boolean isBusy() {
		return false;
	}

	@Override
	public final boolean hasFailed() {
		return false;
	}

	@Override
	public final ThermostatStatus getStatus() {
		// mTriggerStatus must be a ThermostatStatus; all the callbacks above change this object,
		// which lives inside connection.
		return (ThermostatStatus) connection.mTriggerStatus;
	}
	
	@Override
	public final void onValuePicked(int value) {
		getStatus().mTemperature = value;
		presenter.refreshContent();
	}

	@Override
	public final void onCancelled() {
		// Cancelling the picker clears the temperature to null instead of keeping the earlier
		// value.
		getStatus().mTemperature = null;
		presenter.refreshContent();
	}
}
