/*
 * Puts a loaded bitmap into whichever ImageView under backgroundImage still carries the given
 * photo tag.
 */
package com.symevex.xiche.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.symevex.xiche.utils.BitmapLoadCallback;

class ServicePersonImageCallback implements BitmapLoadCallback {

	private final ServicePersonActivity activity;
	ServicePersonImageCallback(ServicePersonActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String photoTag,
			ImageView imageView) {
		ImageView taggedView = (ImageView) activity.backgroundImage.findViewWithTag(photoTag);
		if(taggedView!=null)
		{
			if(bitmap!=null)
			{	
				taggedView.setImageBitmap(bitmap);
			}
			// The tag is cleared even when the bitmap is null, so later lookups by this tag miss
			// the view.
			taggedView.setTag("");
		}
	}
}
