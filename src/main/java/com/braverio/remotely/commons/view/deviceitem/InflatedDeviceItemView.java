/*
 * DeviceItemView built in code that inflates device_grid_item_view into itself and binds the eight
 * child fields by id through an OnViewChangedNotifier. Instances come only from create, which
 * triggers inflation and binding before returning, so setItemState can be used right away.
 */
package com.braverio.remotely.commons.view.deviceitem;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.kapware.spinkit.SpinKitView;
import com.braverio.remotely.commons.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This implementation of DeviceItemView inflates its layout and binds
 * its child views when it is created.
 */
public final class InflatedDeviceItemView extends DeviceItemView implements OnViewChangedListener
{
	private boolean inflated = false;

	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	private InflatedDeviceItemView(Context context)
	{
		super(context);
		// Swaps this notifier in only while registering and then puts the previous one back, so
		// only this.notifier calls onViewChanged.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static DeviceItemView create( Context context )
	{
		InflatedDeviceItemView itemView = new InflatedDeviceItemView( context );
		// A view built in code is not inflated from XML, so the framework never calls
		// onFinishInflate; calling it here does the inflation and binding.
		itemView.onFinishInflate();
		return itemView;
	}


	@Override
	public final void onFinishInflate()
	{
		// Guards against inflating the layout a second time.
		if (!inflated)
		{
			inflated = true;
			inflate(getContext(), R.layout.device_grid_item_view, this);
			// View.findViewById is final here, so the lookup is handed in as the HasViews.
			notifier.notifyViewChanged(this::findViewById);
		}
		super.onFinishInflate();
	}

	@Override
	public final void onViewChanged(HasViews hasViews)
	{
		statusView = (TextView) hasViews.findViewById(R.id.dgil_device_status_id);
		labelView = (TextView) hasViews.findViewById(R.id.dgil_device_label_id);
		iconView = (ImageView) hasViews.findViewById(R.id.dgil_device_icon_id);
		spinner = (SpinKitView) hasViews.findViewById(R.id.dgil_spinner_id);
		batteryStatusView = (BatteryStatusView) hasViews.findViewById(R.id.dgil_battery_status_id);
		overflowView = hasViews.findViewById(R.id.dgil_overflow_id);
		statusParent = hasViews.findViewById(R.id.dgil_status_parent_id);
		circleView = hasViews.findViewById(R.id.dgil_circle_id);
	}
}
