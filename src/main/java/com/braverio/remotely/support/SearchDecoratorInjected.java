/*
 * Builds a SearchDecorator from a Context; for any other context, activity stays null and
 * setContentView would then throw.
 */
package com.braverio.remotely.support;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * SearchDecorator for a context. The activity is set only when the context is a FragmentActivity.
 */
public final class SearchDecoratorInjected extends SearchDecorator {

	public SearchDecoratorInjected(Context context) {
		if (context instanceof FragmentActivity) {
			this.activity = (FragmentActivity) context;
		}
	}
}
