/*
 * Puts a loaded bitmap into the image view found by its tag inside maskImage and ignores the
 * imageView argument.
 */
package com.symevex.xiche.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.symevex.xiche.utils.BitmapLoadCallback;

class TagImageCallback implements BitmapLoadCallback {
	final UserPayMessageHandler handler;

	TagImageCallback(UserPayMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String tag, ImageView imageView) {
		ImageView iv = (ImageView) this.handler.view.maskImage.findViewWithTag(tag);
		if (iv != null) {
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);

			}
			// The tag is reset whether or not a bitmap arrived, so a later load with the same tag
			// no longer finds this view.
			iv.setTag("");
		}

	}
}
