package com.braverio.remotely.support;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.braverio.remotely.common.FragmentNavigatorBean;

/**
 * Builds a handler from a context: the context becomes the activity only when it is a
 * FragmentActivity, and a navigator is created for it. searchField is left for the caller to set.
 */
public final class SearchInputHandlerBean extends SearchInputHandler {

	private Context context;
	private SearchInputHandlerBean(Context context) {
		this.context = context;
		if (this.context instanceof FragmentActivity)
			this.activity = (FragmentActivity) this.context;
		this.navigator = FragmentNavigatorBean.create(this.context);
	}

	public static SearchInputHandlerBean create(Context context) {
		return new SearchInputHandlerBean(context);
	}
}
