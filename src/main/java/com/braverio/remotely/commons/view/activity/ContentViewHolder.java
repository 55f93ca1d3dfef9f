package com.braverio.remotely.commons.view.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.androidannotations.annotations.EBean;

/**
 * This EBean implements the ContentView interface by forwarding the content view
 * calls to its FragmentActivity.
 */
@EBean
public class ContentViewHolder implements ContentView
{
	private static final String tag = ContentViewHolder.class.getSimpleName();

	// Set by ContextContentViewHolder when its context is a FragmentActivity.
	FragmentActivity activity;

	@Override
	public final void prepare()
	{
		// Nothing to prepare.
	}

	/**
	 * Both setters forward to activity, which is null unless the context given to
	 * ContextContentViewHolder was a FragmentActivity.
	 */
	@Override
	public final void setContentView(int layoutResID)
	{
		activity.setContentView(layoutResID);
	}

	@Override
	public final void setContentView(View view)
	{
		activity.setContentView(view);
	}
}
