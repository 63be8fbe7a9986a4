/*
 * Shows a remote image in an ImageView from three sources tried in order: a memory cache of soft
 * references shared with BitmapDownloadTask, a file under external storage or the app files
 * directory, and finally a network download. display acts only when the view's tag equals the url,
 * so callers must tag the view first. A running download is kept in the task map so repeat calls
 * for that url don't start another one.
 */
package com.symevex.xiche.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

	/**
	 * Keyed by url. Written by display on a disk hit and by download tasks from their background
	 * thread.
	 */
	static Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Maps a url to its running task. An entry means a download is in flight.
	 */
	private HashMap<String, BitmapDownloadTask> downloadTasks = new HashMap<String, BitmapDownloadTask>();

	/**
	 * 从本地加载图片
	 */
	private Bitmap loadFromDisk(Activity context, String fileName, String dirPath) {
		
		Bitmap bitmap = null;
		try {
			if (fileName != null) {
				String loadFilePath;
				if (StorageHelper.getInstance().isSdCardMounted()) {
					// Example: dirPath "img" gives the root plus "/img", while "/img" is appended
					// unchanged.
					loadFilePath = StorageHelper.getInstance().getSdCardPath() + (dirPath != null && dirPath.startsWith("/")?dirPath:"/"+dirPath);
				} else {
					loadFilePath = StorageHelper.getInstance().getFilesDirPath(context) + (dirPath != null && dirPath.startsWith("/")?dirPath:"/"+dirPath);
				}
				File file = new File(loadFilePath, fileName);
				if (file.exists()) {
					InputStream is = new FileInputStream(file);
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private boolean needsDownload(ImageView v) {
		// A null view counts as needing a download. Otherwise the view's tag, already matched to
		// the url by display, is looked up in the task map.
		return v == null || !isDownloading((String)v.getTag());
	}

	private boolean isDownloading(String url) {
		return downloadTasks != null && downloadTasks.get(url) != null? true:false;
	}

	final void removeTask(String url) {
		if (url != null && downloadTasks != null && downloadTasks.get(url) != null) {
			downloadTasks.remove(url);
			System.out.println("当前map的大小=="+ downloadTasks.size());
		}
	}

	public void display(String url, ImageView v, String dirPath, Activity context, BitmapLoadCallback callback) {
		
		// 从缓存(内存)中获取图片
		SoftReference<Bitmap> reference = imageCache.get(url);
		Bitmap bitmap = null;
		if (reference != null) {
			bitmap = reference.get();
		}
		
		String fileName = "";
		if (url != null) {
			fileName = StorageHelper.getInstance().getFileName(url);
		}
		// A cached bitmap is used only if the soft reference is still set and the view still
		// carries this url as its tag.
		if (url != null && reference != null && v != null && bitmap != null && url.equals(v.getTag())) {
			// 设置图片到显示控件上
			v.setImageBitmap(bitmap);
		} else {
			// With a mismatched tag, nothing is loaded from disk or network.
			if (url != null && v != null && url.equals(v.getTag())) {
				// 内存中获取不到，从本地文件中获取
				bitmap = loadFromDisk(context, fileName, dirPath);
				if (bitmap != null) {
					v.setImageBitmap(bitmap);
					imageCache.put(url, new SoftReference<Bitmap>(bitmap));
				} else {

					//本地的联网获取
					if (url != null && needsDownload(v)) {
						//启动后台任务，进行下载
						// 创建下载任务
						BitmapDownloadTask bdt = new BitmapDownloadTask(this, url, v, dirPath, context, callback);
						if (v != null) {
							Log.i("ImageDownloader", "执行MyAsyncTask --> "+StorageHelper.downloadTaskCount);
							StorageHelper.downloadTaskCount++;
							// The empty argument array is ignored, because the task downloads the
							// url it was built with.
							bdt.execute(new String[0]);
							downloadTasks.put(url, bdt);
						}
					}
				}
			}
		}
	}
}
