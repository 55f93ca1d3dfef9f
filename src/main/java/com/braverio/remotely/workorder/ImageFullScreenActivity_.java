/*
 * Shows one image full screen with zoom. onCreate creates the image loader, reads the "imageUrl"
 * and "image" extras and then sets the layout. The notifier then calls onViewChanged, which binds
 * the close button and TouchImageView and displays the image. A bitmap extra is shown directly;
 * otherwise the URL goes to the image loader. IntentBuilder builds the launch intent with the URL
 * extra, and starts it for a result from a fragment when one is set, or from the context
 * otherwise.
 */
package com.braverio.remotely.workorder;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.braverio.remotely.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageFullScreenActivity_ extends ImageFullScreenActivity implements HasViews, OnViewChangedListener {

    /**
     * Calls onViewChanged after every setContentView, which is how the views are bound.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current while super.onCreate runs, and the listener
        // registered here attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier oldInstance = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imageLoader = ThreadedImageLoader.create(this);
        // The extras are read before the layout is set, because onViewChanged uses imageUrl and
        // bitmap as soon as the views exist.
        loadExtras();
        // A window feature must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldInstance);
        setContentView(R.layout.image_full_screen);
    }

    @Override
    public final void setContentView(int layoutViewId) {
        super.setContentView(layoutViewId);
        // Each setContentView overload notifies, so the views are bound whichever one is used.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    /**
     * The Intent Builder for the {@link com.braverio.remotely.workorder.ImageFullScreenActivity} activity.
     */
    public static IntentBuilder getIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static final class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ImageFullScreenActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // A support fragment is used first, then a framework fragment, and otherwise the
            // builder's context starts the activity.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        public final IntentBuilder imageUrl(String imageUrl) {
            // The key must match the one loadExtras reads.
            return super.extra("imageUrl", imageUrl);
        }
    }

    @Override
    public final void onViewChanged(HasViews hasViewProviderAndIds) {
        closeButton = ((Button) hasViewProviderAndIds.findViewById(R.id.close));
        imageView = ((TouchImageView) hasViewProviderAndIds.findViewById(R.id.image_web_view));
        // The close button is optional in the layout, but the image view must exist, because it is
        // used below without a null check.
        if (closeButton != null) {
            closeButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    finish();
                }
            });
        }

        // Raises the zoom limit from TouchImageView's default of 3 to 5.
        imageView.setMaxZoom(5f);
        if (bitmap != null) {
            // A bitmap extra takes priority when both a bitmap and a URL are given.
            imageView.setImageBitmap(bitmap);
        } else if (imageUrl != null) {
            imageView.setTag(imageUrl);
            imageLoader.displayImage(imageUrl, imageView, false);
        }
    }

    private void loadExtras() {
        // With no extras at all, imageUrl and bitmap keep whatever values they had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("imageUrl")) {
                imageUrl = extras_.getString("imageUrl");
            }
            if (extras_.containsKey("image")) {
                // The "image" extra must hold a Bitmap, or the cast throws ClassCastException.
                bitmap = ((Bitmap) extras_.getParcelable("image"));
            }
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are refreshed; the image on screen changes only when setContentView runs
        // again and onViewChanged follows.
        loadExtras();
    }
}
