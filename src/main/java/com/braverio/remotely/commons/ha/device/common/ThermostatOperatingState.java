/*
 * Fixed thermostat operating states, each pairing a text id with a label string resource and a
 * status color resource; fromStateId turns an id back into a state, and getLabel resolves the
 * label text.
 */
package com.braverio.remotely.commons.ha.device.common;

import android.content.res.Resources;

import com.braverio.remotely.commons.R;

/**
 * Labels for thermostat operating modes.
 */
public enum ThermostatOperatingState implements IOperatingState
{
	HEATING(    "heating",   R.string.dtos_heating,
				R.color.thermostat_heating_status_color),
	COOLING(    "cooling",   R.string.dtos_cooling,
				R.color.thermostat_cooling_status_color),
	IDLE(       "idle",      R.string.dtos_idle,
				R.color.thermostat_idle_status_color),
	OFF(        "off",       R.string.dtos_off,
				R.color.thermostat_idle_status_color);

	public String mStateId;

	private int mLabel;

	public int mStatusColor;


	ThermostatOperatingState(String id, int label, int color)
	{
		mStateId = id;
		mLabel = label;
		mStatusColor = color;
	}

	@Override
	public final CharSequence getLabel(Resources resources)
	{
		return resources.getText(mLabel);
	}

	/**
	 * Scans every constant and compares ids exactly, so an unknown id, a null id or a different
	 * letter case such as "Heating" gives null, which callers must handle.
	 */
	public static ThermostatOperatingState fromStateId(String id)
	{
		for (ThermostatOperatingState state : ThermostatOperatingState.values())
		{
			if (state.mStateId.equals(id))
			{
				return state;
			}
		}
		return null;
	}
}
