package com.braverio.remotely.support;

import android.support.v4.app.Fragment;

import com.braverio.remotely.common.FragmentNavigator;

/**
 * Base for support screens. Subclasses fill navigator and configurator in onCreate.
 */
public class SupportFragment extends Fragment {

	private static final String logTag = SupportFragment.class.getSimpleName();

	FragmentNavigator navigator;
	SupportConfigurator configurator;
}
