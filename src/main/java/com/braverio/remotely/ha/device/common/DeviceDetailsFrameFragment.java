/*
 * Lays out a device's details screen as two child panes. On content ready it picks a details
 * fragment by the current device's type and places it in one container, then places a fresh
 * automation list in the other, both under fixed tags.
 */
package com.braverio.remotely.ha.device.common;

import android.view.View;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.ha.device.details.DeviceAutomationListFragment;
import com.braverio.remotely.ha.device.switchable.SwitchableDetailsFragment;
import com.braverio.remotely.ha.device.thermostat.ThermostatDetailsFragment;

public final class DeviceDetailsFrameFragment extends BaseFragment<DeviceDetailsView> {

	@Override
	protected final Class<DeviceDetailsView> getCallbackClass() {
		return DeviceDetailsView.class;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.device_details_fragment_frame;
	}

	public static FragmentProvider createFragment() {
		return new DeviceDetailsFrameFragment();
	}

	@Override
	protected final void initView(View root) {
		//nothing to bind
		
	}

	@Override
	public final void onContentReady() {
		IDevice device = host.getCurrentDevice();

		FragmentProvider pane;
		// The host's current device must be non-null and its type a DeviceType. Switches and locks
		// share the switchable pane, and any type not listed gets the generic
		// DeviceDetailsFragment.
		switch ((DeviceType) device.getType()) 
		{
		case THERMOSTAT:
			pane = ThermostatDetailsFragment.newInstance();
			break;
		case SWITCH:
		case LOCK:
			pane = SwitchableDetailsFragment.newInstance();
			break;
		default:
			pane = new DeviceDetailsFragment();
			break;
		}
		
		replaceFragment(pane, "asfbsgriuosbhgosiga", R.id.ddff_device_details_pane_id);

		replaceFragment(DeviceAutomationListFragment.newInstance(), "basuhfdaiodhsadodha",
				R.id.ddff_automations_pane_id);
	}

	private void replaceFragment(FragmentProvider pane, String tag, int container) {
		// replace removes whatever the container holds first, so repeated calls swap panes instead
		// of stacking them. commitAllowingStateLoss does not throw once state is saved, but the
		// change can then be lost on restore.
		getChildFragmentManager().beginTransaction().replace(container, pane.getFragment(), tag).commitAllowingStateLoss();
	}
}
