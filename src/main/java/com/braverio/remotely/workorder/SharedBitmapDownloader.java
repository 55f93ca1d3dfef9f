/*
 * Keeps one lazily created BitmapDownloader that holds the application context, so all callers of
 * getInstance share the same downloader.
 */
package com.braverio.remotely.workorder;

import android.content.Context;

public final class SharedBitmapDownloader extends BitmapDownloader
{
	private Context context;
	private static SharedBitmapDownloader instance;

	public static SharedBitmapDownloader getInstance(Context context)
	{
		if (instance == null) {
			// The current view-change notifier is cleared while the instance is built and then
			// restored, so construction runs with no notifier set.
			org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier((org.androidannotations.api.view.OnViewChangedNotifier) null);
			instance = new SharedBitmapDownloader(context.getApplicationContext());
			org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
		}
		return instance;
	}
	
	private SharedBitmapDownloader(Context context)
	{
		this.context = context;
	}
}
