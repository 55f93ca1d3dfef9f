package com.braverio.remotely.commons.view.activity;

import android.view.View;

/**
 * Sets the content view of an activity.
 */
public interface ContentView
{
	/**
	 * ContentViewHolder implements this as a no-op.
	 */
	public void prepare();

	public void setContentView(int layoutResID);

	public void setContentView(View view);
}
