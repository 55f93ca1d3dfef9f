/*
 * Shows a battery's charge as a number, a percent sign, a label and an icon. setStatus gives the
 * full readout, while setAlertStatus shows only the warning icon for a low battery and otherwise
 * hides the view. The child view fields must be bound before either setter runs;
 * BatteryStatusView_ does that after inflating its layout.
 */
package com.braverio.remotely.commons.view.deviceitem;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braverio.remotely.commons.R;
import com.braverio.remotely.commons.ui.ViewUtils;

/**
 * This shows the charged level for a device battery.  It consists of text representing
 * the percentage and a battery icon.
 */
public class BatteryStatusView extends RelativeLayout
{
	TextView chargePercentSignText;

	ImageView chargeIcon;

	TextView chargePercentText;

	TextView batteryLabel;

	/**
	 * When true, a missing battery reading leaves the view invisible but still taking its layout
	 * space, so neighbouring views do not shift.
	 */
	private boolean hideWhenMissing;

	public BatteryStatusView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Levels of 20 or below keep only the warning icon with the text views hidden; a null status
	 * or null level hides the whole view.
	 */
	public void setAlertStatus(IBatteryStatus status)
	{
		if (status == null || status.getBatteryLevel() == null)
		{
			// Don't display anything.
			ViewUtils.setVisible(this, false);
		}
		else if (BatteryLevels.isLowBattery(status))
		{
			Resources resources = getResources();

			ViewUtils.setVisible(chargePercentText, false);
			ViewUtils.setVisible(chargePercentSignText, false);
			ViewUtils.setVisible(batteryLabel, false);

			chargeIcon.setImageDrawable(resources.getDrawable(R.mipmap.icon_warning));
		}
		else
		{
			// The battery is not low, so there is no alert to show.
			applyHidden();
		}
	}

	public void setStatus(IBatteryStatus status)
	{
		if (status == null || status.getBatteryLevel() == null)
		{
			applyHidden();
			return;
		}

		ViewUtils.setVisible(this, true);

		int batteryLevel = status.getBatteryLevel();
		int textColor;
		int batteryIcon;

		// A level of 15 takes the low-charge color and the warning icon; a level of 80 takes the
		// normal color and the charged icon.
		if (BatteryLevels.isLowBattery(status))
		{
			textColor = R.color.details_low_charge_percent_text_color;
			batteryIcon = R.mipmap.icon_warning;
		}
		else
		{
			textColor = R.color.details_charge_percent_text_color;
			batteryIcon = R.mipmap.icon_charged;
		}

		Resources resources = getResources();

		// Update everything about the display.
		chargePercentText.setText(String.valueOf(batteryLevel));

		chargeIcon.setImageDrawable(resources.getDrawable(batteryIcon));

		chargePercentText.setTextColor(resources.getColor(textColor));
		chargePercentSignText.setTextColor(resources.getColor(textColor));
		batteryLabel.setTextColor(resources.getColor(textColor));

		ViewUtils.setVisible(chargePercentText, true);
		ViewUtils.setVisible(chargePercentSignText, true);
		ViewUtils.setVisible(batteryLabel, true);
	}

	private void applyHidden()
	{
		if (hideWhenMissing)
		{
			ViewUtils.setVisibility(this, false, View.INVISIBLE);
		}
		else
		{
			ViewUtils.setVisible(this, false);
		}
	}

	public void setInvisibleWhenMissing(boolean value)
	{
		hideWhenMissing = value;
	}
}
