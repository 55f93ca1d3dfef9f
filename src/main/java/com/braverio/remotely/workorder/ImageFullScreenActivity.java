/*
 * Holds the views, loader and image source for a full-screen image; ImageFullScreenActivity_ fills
 * these fields.
 */
package com.braverio.remotely.workorder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Button;

public class ImageFullScreenActivity extends Activity {

  TouchImageView imageView;
  Button closeButton;
  ImageLoader imageLoader;

  String imageUrl;

  Bitmap bitmap;
}
