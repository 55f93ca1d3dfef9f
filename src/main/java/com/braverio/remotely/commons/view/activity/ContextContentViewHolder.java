package com.braverio.remotely.commons.view.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Creates a ContentViewHolder for any Context, filling in the activity
 * when the context is a FragmentActivity.
 */
public final class ContextContentViewHolder extends ContentViewHolder
{
	private Context context;

	/**
	 * context must not be null. Any context other than a FragmentActivity leaves activity null, so
	 * setContentView cannot be used.
	 */
	private ContextContentViewHolder(Context context)
	{
		this.context = context;
		if (this.context instanceof FragmentActivity)
		{
			this.activity = (FragmentActivity) this.context;
		}
	}

	/**
	 * The only way to build one, since the constructor is private.
	 */
	public static ContextContentViewHolder create(Context context)
	{
		return new ContextContentViewHolder(context);
	}
}
