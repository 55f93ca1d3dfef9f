package com.braverio.remotely.workorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Shows a downloaded bitmap in an ImageView only if the view is still tagged with the same url.
 * The load step hands its bitmap to the display step, so overlapping loads each show their own.
 */
@EBean
public class ImageLoader {
	
	BitmapDownloader downloader;
	Context context;
	
	@UiThread
	void showProgress(ProgressBar progress){
		if(null != progress){
			progress.setVisibility(View.VISIBLE);			
		}
	}

	void loadImage(String url, ImageView imgView, ProgressBar progress, boolean startImageFullScreenActivity) {
		showImage(url, downloader.loadBitmap(url), imgView, progress, startImageFullScreenActivity);
	}
	
	/**
	 * No progress bar is passed on, so the show and hide steps for the indicator do nothing on
	 * this path.
	 */
	public final void displayImage(final String url, final ImageView imgView, boolean startImageFullScreenActivity) {
	    // Should we show a loading indicator? (slow connection)
	    showProgress(null);
	    loadImage(url, imgView, null, startImageFullScreenActivity);
	}

	@UiThread
	void showImage(final String url, Bitmap bitmap, final ImageView imageView, ProgressBar progress, boolean startImageFullScreenActivity) {
		if(null != progress){
			progress.setVisibility(View.GONE);
		}
		
		// A failed download (null bitmap), or a view whose tag no longer equals this url, hides
		// the view. A late result therefore never lands in a view that has been rebound to another
		// image.
		if (null == bitmap || null == imageView || !(url.equals(imageView.getTag()))) {
			if (null != imageView) {
				imageView.setVisibility(View.GONE);
			}
		} else{
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);		
			// When not requested, any click listener already on the view is left in place.
			if(startImageFullScreenActivity){
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageFullScreenActivity_.getIntentBuilder(context).imageUrl(url).start();
					}
				});
			}
		}		
	}
}
