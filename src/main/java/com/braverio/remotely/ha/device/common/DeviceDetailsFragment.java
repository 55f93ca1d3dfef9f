/*
 * Shows the current device's details as a circle background, an icon, a status text and a battery
 * view each time the host reports that content is ready. onContentReady asks the host to refresh,
 * reads the current device and sets the title. It then hides the icon, status and battery views
 * and shows again only the ones the device's state calls for: loading, unavailable, or available
 * and on or off. The host is typed as SwitchableDetailsPresenter and supplies both the device and
 * the loading check.
 */
package com.braverio.remotely.ha.device.common;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.commons.view.deviceitem.BatteryStatusView_;
import com.braverio.remotely.ha.device.defaultdevice.DefaultDevice;

public final class DeviceDetailsFragment extends BaseFragment<SwitchableDetailsPresenter> {


	private View circleView;

	private ImageView iconView;

	private TextView statusView;

	private BatteryStatusView_ batteryStatusView;

	@Override
	protected final Class<SwitchableDetailsPresenter> getCallbackClass() {
		return SwitchableDetailsPresenter.class;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.device_details_fragment;
	}

	@Override
	protected final void initView(View root) {
		circleView = root.findViewById(R.id.ddf_circle_id);
		iconView = (ImageView) root.findViewById(R.id.ddf_icon_id);
		statusView = (TextView) root.findViewById(R.id.ddf_status_id);
		batteryStatusView = (BatteryStatusView_) root.findViewById(R.id.ddf_battery_status_id);

	}

	@Override
	public final void onContentReady() 
	{
		//Update the view with new device status and info
		
		host.onRefresh();
		
		// The cast requires the host's current device to be a DefaultDevice or null; any other
		// type throws ClassCastException.
		DefaultDevice device = (DefaultDevice) host.getCurrentDevice();

		// With no device the title is cleared and the method returns before touching any view, so
		// the views keep what they last showed.
		if (device == null) 
		{
			getActivity().setTitle("");
			getActivity().invalidateOptionsMenu();
			return;
		} 
		else 
		{
			getActivity().setTitle(device.mLabel);
			getActivity().invalidateOptionsMenu();
		}

		// Re-enabled here because an earlier call may have disabled it; the loading and
		// unavailable branches disable it again.
		statusView.setEnabled(true);

		// Hiding these first gives each branch a clean start; without it, views shown for a
		// previous state would stay visible.
		ViewUtils.setVisible(iconView, false);
		ViewUtils.setVisible(statusView, false);
		ViewUtils.setVisible(batteryStatusView, false);

		// While loading, the status text stays hidden and disabled, and the circle uses the same
		// background as an unavailable device.
		if (host.isLoading(device)) {
			ViewUtils.setVisible(iconView, true);
			ViewUtils.setVisible(circleView, true);
			ViewUtils.setBackgroundResource(circleView, R.drawable.device_icon_bg_ua);

			statusView.setEnabled(false);

		} else {
			Resources resources = getResources();

			if (!device.mAvailable) {
				statusView.setEnabled(false);
				statusView.setText(R.string.ddf_unavailable_text);
				ViewUtils.setVisible(statusView, true);

				statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

				ViewUtils.setVisible(circleView, true);
				ViewUtils.setBackgroundResource(circleView, R.drawable.device_icon_bg_ua);

				iconView.setImageDrawable(iconView.getResources().getDrawable(device.mType.getUnavailableIconRes()));
				ViewUtils.setVisibility(iconView, true, View.INVISIBLE);
				
			} else 
			{

				ViewUtils.setVisible(circleView, true);
				ViewUtils.setVisible(batteryStatusView, true);
				iconView.setImageDrawable(iconView.getResources().getDrawable(device.mType.getIconRes()));

				statusView.setOnClickListener(null);

				GradientDrawable statusIconDrawable = null;
				int bgResId = 0;
				// On gives a red circle and a status indicator at the end of the text; off gives a
				// gray circle and a null drawable, which removes any indicator set earlier.
				if (device.mStatus.isOn()) {
					statusIconDrawable = (GradientDrawable) resources.getDrawable(R.drawable.device_status_details);
					bgResId = R.drawable.device_icon_bg_red;
				} 
				else 
				{
					bgResId = R.drawable.device_icon_bg_gray;
				}

				ViewUtils.setBackgroundResource(circleView, bgResId);
				statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, statusIconDrawable, null);

				statusView.setText(device.mStatus.getLabel(resources));

				batteryStatusView.setStatus(device);

				// A device flagged as loading keeps its icon and status hidden while the circle
				// and battery view stay shown.
				ViewUtils.setVisibility(iconView, !device.mLoading, View.INVISIBLE);
				ViewUtils.setVisible(statusView, !device.mLoading);
			}
		}
		
	}
}
