/*
 * Grid item view for one device: setters store the label, status text, icons, colors, menu and
 * click listeners, and setItemState then pushes them onto the child views for one of four states.
 * Because setItemState reads the stored values and the child fields, the setters must run first
 * and the children must already be bound, as InflatedDeviceItemView does. LOADING and UNAVAILABLE
 * remove all click handling, while ACTIVE and INACTIVE, when the overflow button is visible, bind
 * clicks either to a status listener that first plays a width animation or to the overflow popup
 * menu.
 */
package com.braverio.remotely.commons.view.deviceitem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kapware.spinkit.SpinKitView;
import com.braverio.remotely.commons.R;
import com.braverio.remotely.commons.ui.ViewSizeAnimator;
import com.braverio.remotely.commons.ui.ViewUtils;

/**
 * Provides a container for device-related UI elements and APIs.
 */
public class DeviceItemView extends RelativeLayout implements View.OnClickListener
{
	TextView statusView;

	TextView labelView;

	ImageView iconView;

	SpinKitView spinner;

	BatteryStatusView batteryStatusView;

	View overflowView;

	View statusParent;

	View circleView;

	private String label;

	/**
	 * Passed to the battery view's setAlertStatus in ACTIVE and INACTIVE, which shows only a
	 * low-battery warning.
	 */
	private IBatteryStatus batteryStatus;

	private String status;

	private int availableIcon;

	private int unavailableIcon;

	/**
	 * Unboxed when passed to setStatusBackground in ACTIVE and INACTIVE, so it must be set before
	 * either of those states is applied.
	 */
	private Boolean showStatusBorder;

	/**
	 * Color resource for the status marker shown in ACTIVE; it defaults to the light green grid
	 * status color.
	 */
	private int statusColor = R.color.device_grid_status_light_green_bg;

	private PopupMenu.OnMenuItemClickListener menuListener;

	/**
	 * Menu resource inflated into a new popup on each overflow click.
	 */
	private int popupMenuRes;

	/**
	 * When false, ACTIVE and INACTIVE hide the overflow button and bind no click listeners at all,
	 * the status listener included.
	 */
	private boolean overflowVisible = true;

	private View.OnClickListener statusClickListener;

	/**
	 * Last state applied; the status click delegate reads it to skip clicks while loading.
	 */
	private DeviceItemState state;

	public DeviceItemView(Context context)
	{
		super(context, null);
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setBatteryStatus(IBatteryStatus batteryStatus)
	{
		this.batteryStatus = batteryStatus;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public int getAvailableIcon()
	{
		return availableIcon;
	}

	public void setAvailableIcon(int availableIcon)
	{
		this.availableIcon = availableIcon;
	}

	public int getUnavailableIcon()
	{
		return unavailableIcon;
	}

	public void setUnavailableIcon(int unavailableIcon)
	{
		this.unavailableIcon = unavailableIcon;
	}

	public void setShowStatusBorder(Boolean showStatusBorder)
	{
		this.showStatusBorder = showStatusBorder;
	}

	public int getStatusColor()
	{
		return statusColor;
	}

	public void setStatusColor(int statusColor)
	{
		this.statusColor = statusColor;
	}

	public void setOverflowVisible(boolean overflowVisible)
	{
		this.overflowVisible = overflowVisible;
	}

	public View.OnClickListener getDeviceStatusClickListener()
	{
		return statusClickListener;
	}

	public void setDeviceStatusClickListener(View.OnClickListener statusClickListener)
	{
		this.statusClickListener = statusClickListener;
	}

	public PopupMenu.OnMenuItemClickListener getListener()
	{
		return menuListener;
	}

	public void setListener(PopupMenu.OnMenuItemClickListener listener)
	{
		this.menuListener = listener;
	}

	public int getPopupMenu()
	{
		return popupMenuRes;
	}

	public void setPopupMenu(int popupMenu)
	{
		this.popupMenuRes = popupMenu;
	}

	public void setItemState(DeviceItemState state)
	{
		this.state = state;

		Resources resources = getResources();

		labelView.setText(this.label);
		switch (state)
		{
			case LOADING:
				circleView.setEnabled(false);
				iconView.setImageDrawable(resources.getDrawable(unavailableIcon));

				// Makes the status view as wide as it is measured tall, so a 48-pixel-high view
				// becomes 48 by 48; before the first measure pass the measured height is 0, which
				// gives zero width. The other states restore wrap-content width through
				// resetWidth.
				statusView.getLayoutParams().width = statusView.getMeasuredHeight();
				statusView.requestLayout();

				statusView.setText(" ");
				statusView.setCompoundDrawables(null, null, null, null);
				statusView.setSelected(false);
				statusView.setEnabled(true);

				DeviceStatusViews.setStatusBackground(statusView, true);

				ViewUtils.setVisible(batteryStatusView, false);
				// Starting only when not already running avoids restarting the animation on
				// repeated LOADING calls.
				if (!spinner.running)
				{
					spinner.start();
				}
				ViewUtils.setVisible(spinner, true);

				labelView.setEnabled(false);
				labelView.setSelected(false);

				clearClickListeners();

				ViewUtils.setVisible(overflowView, false);
				break;

			case UNAVAILABLE:
				circleView.setEnabled(false);
				iconView.setImageDrawable(resources.getDrawable(unavailableIcon));

				DeviceStatusViews.resetWidth(statusView);

				statusView.setText(R.string.dc_status_unavailable_text);
				statusView.setSelected(false);
				statusView.setEnabled(false);

				// Clears any status marker that an earlier ACTIVE call left on the view.
				DeviceStatusViews.clearDrawables(statusView);
				DeviceStatusViews.setStatusBackground(statusView, false);

				ViewUtils.setVisible(batteryStatusView, false);
				ViewUtils.setVisible(spinner, false);

				labelView.setEnabled(false);
				labelView.setSelected(false);

				clearClickListeners();

				ViewUtils.setVisible(overflowView, false);
				break;

			case ACTIVE:
				circleView.setEnabled(true);
				circleView.setSelected(true);
				iconView.setImageDrawable(resources.getDrawable(availableIcon));

				DeviceStatusViews.resetWidth(statusView);

				statusView.setText(status);
				statusView.setSelected(true);
				statusView.setEnabled(true);

				// Colored status marker to the right of the status text; mutated, so the color
				// stays with this item.
				GradientDrawable statusDrawable = (GradientDrawable) statusView.getResources()
						.getDrawable(R.drawable.device_status_device_grid).mutate();
				statusDrawable.setColor(statusView.getResources().getColor(statusColor));
				statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, statusDrawable, null);
				DeviceStatusViews.setStatusBackground(statusView, showStatusBorder);

				// Made visible here because the low-battery branch of setAlertStatus never sets
				// visibility itself; its other branches hide the view again.
				ViewUtils.setVisible(batteryStatusView, true);
				batteryStatusView.setAlertStatus(batteryStatus);

				ViewUtils.setVisible(spinner, false);

				labelView.setEnabled(true);
				labelView.setSelected(true);

				bindClickListeners();
				break;

			case INACTIVE:
				circleView.setEnabled(true);
				circleView.setSelected(false);
				iconView.setImageDrawable(resources.getDrawable(availableIcon));

				DeviceStatusViews.resetWidth(statusView);

				statusView.setText(status);
				statusView.setSelected(false);
				statusView.setEnabled(true);

				// Removes the colored marker that an ACTIVE call may have added, so only ACTIVE
				// shows it.
				DeviceStatusViews.clearDrawables(statusView);
				DeviceStatusViews.setStatusBackground(statusView, showStatusBorder);

				ViewUtils.setVisible(batteryStatusView, true);
				batteryStatusView.setAlertStatus(batteryStatus);

				ViewUtils.setVisible(spinner, false);

				labelView.setEnabled(true);
				labelView.setSelected(false);

				bindClickListeners();
				break;
		}
	}

	@Override
	public void onClick(View view)
	{
		// Builds a fresh popup anchored on the overflow button for each click, filled from
		// popupMenuRes and reporting picks to menuListener.
		PopupMenu popup = new PopupMenu(getContext(), overflowView);
		popup.getMenuInflater().inflate(popupMenuRes, popup.getMenu());
		popup.setOnMenuItemClickListener(menuListener);
		popup.show();
	}

	/**
	 * Removes the listeners from the item, the status text and the overflow button, so LOADING and
	 * UNAVAILABLE items ignore taps.
	 */
	private void clearClickListeners()
	{
		setOnClickListener(null);
		statusView.setOnClickListener(null);
		overflowView.setOnClickListener(null);
	}


	private void bindClickListeners()
	{
		ViewUtils.setVisible(overflowView, overflowVisible);

		if (!overflowVisible)
		{
			clearClickListeners();
		}
		else
		{
			// Active device listeners for status changes.
			if (statusClickListener != null)
			{
				// One delegate serves both the status text and the whole item. It blanks the
				// status, animates its width toward its height through ViewSizeAnimator, and calls
				// the status listener from the animation's end callback. The field is checked
				// again at click time because it can change after binding.
				View.OnClickListener delegate = new OnClickListener()
				{
					@Override
					public void onClick(final View v)
					{
						// Ignore clicks while loading.
						if (statusClickListener != null && state != DeviceItemState.LOADING)
						{
							statusView.setText("");
							statusView.setCompoundDrawables(null, null, null, null);
							ViewSizeAnimator.animateWidth(
									statusView,
									statusView.getHeight(), new Animation.AnimationListener()
									{
										@Override
										public void onAnimationStart(Animation animation)
										{
										}

										@Override
										public void onAnimationEnd(Animation animation)
										{
											statusClickListener.onClick(v);
										}

										@Override
										public void onAnimationRepeat(Animation animation)
										{
										}
									});
						}
					}
				};
				statusView.setOnClickListener(delegate);
				setOnClickListener(delegate);
				// The overflow button still opens the popup menu even when a status listener
				// handles the other taps.
				overflowView.setOnClickListener(this);
			}

			// Without a status listener, every click opens the overflow menu.
			else
			{
				statusView.setOnClickListener(this);
				overflowView.setOnClickListener(this);
				setOnClickListener(this);
			}
		}
	}
}
