/*
 * Callback that receives a loaded Bitmap together with its url and the target ImageView.
 */
package com.symevex.xiche.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BitmapLoadCallback
{
  void onBitmapLoaded(Bitmap bitmap, String url, ImageView imageView);
}
