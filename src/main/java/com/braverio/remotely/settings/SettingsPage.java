/*
 * A single settings screen that collects its input into a T, reports whether it is valid, and
 * shows the outcome of a save.
 */
package com.braverio.remotely.settings;

import com.braverio.remotely.common.FragmentProvider;

public interface SettingsPage<T> extends FragmentProvider
{
	void collectInput(T in);
	void showSuccess();
	void showError();

    int getTitleResId();

    boolean isValid();
}
