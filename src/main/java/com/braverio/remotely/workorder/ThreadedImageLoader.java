/*
 * Runs ImageLoader's load step on a background executor and sends its UI steps back to the main
 * thread. loadImage calls the inherited loadImage off the main thread, which downloads through the
 * shared downloader and then calls showImage. Because showImage and showProgress are overridden to
 * post to a main-looper handler, view changes happen on the main thread once the download has
 * finished.
 */
package com.braverio.remotely.workorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.androidannotations.api.BackgroundExecutor;

public final class ThreadedImageLoader extends ImageLoader
{
	private Context loaderContext;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static ThreadedImageLoader create( final Context context )
	{
		return new ThreadedImageLoader(context);
	}

	private ThreadedImageLoader( final Context context )
	{
		loaderContext = context;
		this.context = loaderContext;
		// Every loader made here uses the single SharedBitmapDownloader and therefore its file
		// cache.
		downloader = SharedBitmapDownloader.getInstance( loaderContext );
	}

	@Override
	public final void showImage( final String url, final Bitmap bitmap, final ImageView imageView, final ProgressBar progress, final boolean startFull )
	{
		handler.post( new Runnable()
		{
			@Override
			public void run()
			{
				ThreadedImageLoader.super.showImage( url, bitmap, imageView, progress, startFull );
			}
		} );
	}

	@Override
	public final void showProgress( final ProgressBar progress )
	{
		handler.post( new Runnable()
		{
			@Override
			public void run()
			{
				ThreadedImageLoader.super.showProgress( progress );
			}
		} );
	}

	@Override
	public final void loadImage( final String url, final ImageView imageView, final ProgressBar progress, final boolean startFull )
	{
		BackgroundExecutor.execute( new BackgroundExecutor.Task( "", 0, "" )
		{
			@Override
			public final void execute()
			{
				try
				{
					ThreadedImageLoader.super.loadImage( url, imageView, progress, startFull );
				}
				catch ( Throwable throwable )
				{
					// A failure in the background load is handed to the default uncaught exception
					// handler instead of staying on the executor thread.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException( Thread.currentThread(), throwable );
					return;
				}
			}
		} );
	}
}
