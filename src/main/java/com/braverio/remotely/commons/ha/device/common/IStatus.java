package com.braverio.remotely.commons.ha.device.common;

import android.content.res.Resources;

import java.io.Serializable;

/**
 * Interface to support displaying any status type.
 */
public interface IStatus extends ILabeled, Serializable
{
	/**
	 * Takes Resources so the name can come from localized string resources.
	 */
	CharSequence getDisplayName(Resources resources);

	int getStatusCode();
}
