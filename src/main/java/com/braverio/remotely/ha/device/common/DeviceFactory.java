package com.braverio.remotely.ha.device.common;

import android.annotation.SuppressLint;
import android.util.Log;

import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceType;
import com.braverio.remotely.ha.automation.create.AutomationType;

public final class DeviceFactory {
	private static final String TAG = DeviceFactory.class.getSimpleName();

	private DeviceFactory() {
	}

	/**
	 * creates a new device based on specified type.
	 * 
	 * @param type
	 *            device type
	 * @return new device instance with provided type
	 * @param <T>
	 *            device type
	 */
	@SuppressLint("NewApi")
	public static <T extends IDevice> T createDevice(IDeviceType type) {
		// Returns null instead of throwing when the class cannot be instantiated; the class needs
		// an accessible no-argument constructor.
		T device = null;
		try {
			// Unchecked cast: a mismatched T only fails with ClassCastException in the caller.
			device = (T) type.getDeviceClass().newInstance();
			device.setType(type);
		} catch (InstantiationException | IllegalAccessException e) {
			Log.e(TAG, null, e);
			device = null;
		}

		return device;
	}

	/**
	 * gets automation type for the provided type of device.
	 * 
	 * @param type
	 *            device type
	 * @return automation type
	 */
	public static AutomationType getAutomationType(IDeviceType type) {
		// Only DeviceType values are accepted; any other IDeviceType throws ClassCastException.
		return ((DeviceType) type).mAutomationType;
	}
}
