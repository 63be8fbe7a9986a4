/*
 * Receives the head picture requested when a reservation is accepted. The bitmap is set only if
 * the head image still carries that URL as tag, and the tag is then cleared even when the bitmap
 * is null.
 */
package com.symevex.xiche.fragments;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.symevex.xiche.utils.BitmapLoadCallback;

class OrderHeadImageCallback implements BitmapLoadCallback{
	
	final OrderMessageHandler owner;
	
	OrderHeadImageCallback(OrderMessageHandler owner)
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
