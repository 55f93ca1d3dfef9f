/*
 * Holds one alert connection that Gson fills from the "active", "eventCode" and "id" keys.
 * Equality and hashCode depend only on the type, so two connections of the same type with
 * different ids or active flags count as equal; a hash set, for example, keeps one per type. The
 * description is built from the type's display name with an empty first argument. Selection is
 * never handled here, because handleSelection always returns false.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;
import android.text.Spannable;

import com.google.gson.annotations.SerializedName;
import com.braverio.remotely.common.TextFormatUtils;
import com.braverio.remotely.ha.automation.management.ConnectionSelectorView;

public class AlertConnection implements IAlertConnection
{
	@SerializedName("active") public boolean mActive;
	@SerializedName("eventCode") public AlertConnectionType mType;
	
	@SerializedName("id")
	private int mId;

	
	@Override
	public final int getId()
	{
		return mId;
	}
	
	@Override
	public final AlertConnectionType getType()
	{
		return mType;
	}
	
	@Override
	public final boolean isActive()
	{
		return mActive;
	}

	@Override
	public final void setActive(boolean active)
	{
		mActive = active;
	}

	@Override
	public final Spannable getDescription(Resources resources)
	{
		return TextFormatUtils.buildAlertGroupDescription(resources, "", mType.getDisplayName(resources));
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this != obj)
		{
			if (obj == null || getClass() != obj.getClass())
			{
				return false;
			}
			AlertConnection other = (AlertConnection) obj;
			// The id and the active flag are ignored in this comparison.
			return mType == other.mType;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		return mType.hashCode();
	}

	@Override
	public final boolean handleSelection(ConnectionSelectorView selectorView)
	{
		return false;
	}
}
