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
		// Looked up by tag instead of using imageView. If no view under backgroundImage still
		// carries the tag, nothing is set.
		ImageView imageView2 = (ImageView) activity.backgroundImage.findViewWithTag(photoTag);
		if(imageView2!=null)
		{
			if(bitmap!=null)
			{	
				imageView2.setImageBitmap(bitmap);
			}
			// Cleared even when bitmap is null, so a later callback with the same tag finds no
			// view.
			imageView2.setTag("");
		}
	}
}
