/*
 * Lazily creates one SupportConfigurator and wires its residentService from
 * ResidentManagerSingleton.
 */
package com.braverio.remotely.support;

import android.content.Context;

import com.braverio.remotely.resident.ResidentManagerSingleton;

/**
 * The one SupportConfigurator of the app, built on first use.
 */
public final class SupportConfigurator_ extends SupportConfigurator {

	private static SupportConfigurator_ instance;

	public static SupportConfigurator_ getInstance(Context context) {
		// Only the first call's context is used; later calls return the same instance whatever
		// context they pass.
		if (instance == null) {
			instance = new SupportConfigurator_();
			instance.residentService = ResidentManagerSingleton.getInstance(context);
		}
		return instance;
	}
}
