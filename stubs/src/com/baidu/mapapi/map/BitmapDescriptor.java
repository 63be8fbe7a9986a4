// Stand-in for the Baidu Map SDK's marker image: a snapshot Bitmap or a drawable resource id.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapDescriptor {
	final Bitmap bitmap;
	final int resId;

	BitmapDescriptor(Bitmap bitmap, int resId) {
		this.bitmap = bitmap;
		this.resId = resId;
	}

	ImageView toImageView(Context context) {
		ImageView v = new ImageView(context);
		if (bitmap != null)
			v.setImageBitmap(bitmap);
		else
			v.setImageResource(resId);
		return v;
	}
}
