/*
 * Shared helpers for the status text of a device grid item, used by DeviceItemView when it
 * switches states.
 */
package com.braverio.remotely.commons.view.deviceitem;

import android.view.ViewGroup;
import android.widget.TextView;

import com.braverio.remotely.commons.R;
import com.braverio.remotely.commons.ui.ViewUtils;

public final class DeviceStatusViews
{
	public static void setStatusBackground(TextView statusView, boolean showBorder)
	{
		if (showBorder)
		{
			ViewUtils.setBackgroundResource(
					statusView,
					R.drawable.device_grid_status_bg_selector);
		}
		else
		{
			ViewUtils.setBackgroundCompat(statusView, null);
		}
	}

	public static void clearDrawables(TextView statusView)
	{
		statusView.setCompoundDrawables(null, null, null, null);
	}

	public static void resetWidth(TextView statusView)
	{
		// Undoes the fixed square width that the LOADING state sets, letting the status text size
		// itself again.
		statusView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		statusView.requestLayout();
	}
}
