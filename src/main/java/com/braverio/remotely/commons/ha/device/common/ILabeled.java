/*
 * Supplies a display label, looked up through the given Android resources.
 */
package com.braverio.remotely.commons.ha.device.common;

import android.content.res.Resources;

public interface ILabeled
{
	CharSequence getLabel(Resources resources);
}
