/*
 * Downloads one image for ImageLoader on a background thread, then reports the result.
 * doInBackground fetches and decodes the bitmap from the constructor's url and stores it in
 * ImageLoader's shared memory cache. onPostExecute then passes it to the callback on the UI thread
 * and clears the url from the loader's task map. Arguments given to execute are ignored.
 */
package com.symevex.xiche.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

@SuppressWarnings("rawtypes")
class BitmapDownloadTask extends AsyncTask {

	private ImageView imageView;
	private String url;
	final ImageLoader loader;
	private String subDir;
	private Activity activity;
	private BitmapLoadCallback listener;

	public BitmapDownloadTask(ImageLoader loader, String url, ImageView imageView, String subDir, Activity activity, BitmapLoadCallback listener) {
		this.loader = loader;
		this.imageView = imageView;
		this.url = url;
		this.subDir = subDir;
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Opens the url, decodes the stream and caches it under the same url. Any failure is printed
	 * and yields null. A null decode result is still cached, but display treats that entry as a
	 * miss because it also checks the bitmap.
	 */
	protected Bitmap downloadBitmap(String... params) {
		Bitmap bitmap = null;

		if (url != null) {
			try {
				URL u = new URL(url);
				InputStream in = u.openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				ImageLoader.imageCache.put(url, new SoftReference<Bitmap>(bitmap));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Calls back with the bitmap, which may be null. It then lets the loader forget the url so a
	 * later display can download it again. Both steps run only when a listener was given.
	 */
	protected void deliverResult(Bitmap bitmap) {
		if (listener != null) {
			listener.onBitmapLoaded(bitmap, url, imageView);// 回调到调用者处
			loader.removeTask(url);
		}
		super.onPostExecute(bitmap);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return downloadBitmap((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Bitmap) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
