/*
 * Applies a loaded head picture to the map fragment's head image only while that view's tag still
 * equals the loaded URL, so a stale load cannot replace a newer one.
 */
package com.symevex.xiche.fragments;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.symevex.xiche.utils.BitmapLoadCallback;

class HeadImageCallback implements BitmapLoadCallback{
	
	final OrderMessageHandler owner;
	
	HeadImageCallback(OrderMessageHandler owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url, ImageView mImageView) {
		ImageView imageViewByTag = (ImageView) owner.owner.headImage.findViewWithTag(url);
        if (imageViewByTag != null) {
            if (bitmap != null) {
            	imageViewByTag.setImageBitmap(bitmap);
            }
            imageViewByTag.setTag("");
        }
	}

}
