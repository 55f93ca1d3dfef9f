/*
 * Lists the three alert connection kinds, each with a numeric status code (8, 9 or 16), a label
 * string, an action-label string and a large icon. getLabel and getDisplayName resolve different
 * strings: getDisplayName uses the action label, which AlertConnection puts into its description.
 * mGroup is set to null in the only constructor, so it is null for every constant.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ha.device.common.IStatus;

public enum AlertConnectionType implements IStatus
{
	NOTIFY_ME_EMAIL (8, R.string.act_notify_me_email_text, R.string.act_notify_me_email_action_text, R.drawable.list_notify_me),
	NOTIFY_ME_SMS (9, R.string.act_notify_me_sms_text, R.string.act_notify_me_sms_action_text, R.drawable.list_notify_me),
	NOTIFY_ALL (16, R.string.act_notify_all_text, R.string.act_notify_all_action_text, R.drawable.list_notify_all);

	/**
	 * getStatusCode returns this value, for example 16 for NOTIFY_ALL.
	 */
	final int mId;
	private final int mLabel;
	private final int mActionLabel;
	public final int mIconLarge;
	public final AlertConnectionType mGroup;
	
	AlertConnectionType(int id, int label, int actionLabel, int icon)
	{
		mId = id;
		mLabel = label;
		mActionLabel = actionLabel;
		mIconLarge = icon;
		mGroup = null;
	}
	

	@Override
	public final CharSequence getLabel (Resources resources)
	{
		return resources.getText(mLabel);
	}

	@Override
	public final CharSequence getDisplayName (Resources resources)
	{
		return resources.getText(mActionLabel);
	}
	
	@Override
	public final int getStatusCode()
	{
		return mId;
	}
}
