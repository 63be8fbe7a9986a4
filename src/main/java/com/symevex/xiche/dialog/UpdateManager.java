/*
 * Drives the app update from the start screen. The caller picks showForceUpdate or
 * showOptionalUpdate; both build on one shared builder whose positive button starts download.
 * download fetches the file on a background thread, and progress and the result are posted back
 * through a main-looper Handler, so all dialog work stays on the UI thread. On success the file
 * goes to install. On failure, upType 2 shows the forced dialog again and any other value carries
 * on with the start.
 */
package com.symevex.xiche.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.symevex.xiche.WelcomeActivity;
import com.symevex.xiche.activity.LoginActivity;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.StorageHelper;
import com.symevex.xiche.utils.StorageUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The update dialogs of the start screen. The optional one lets the start go on ("later"); the
 * forced one cannot be cancelled, and leaving it exits. "update" downloads the APK from downUrl,
 * showing its progress, and hands the file to the package installer.
 */
public class UpdateManager {

	private final Context context;
	private final String version;
	private final String downUrl;
	/**
	 * Only the value 2 is ever tested, in the download failure path, where it reopens the forced
	 * dialog instead of carrying on.
	 */
	private final int upType;
	private final String updateInfo;
	/** 1 = the first-run guide was seen (start goes on to LoginActivity), 0 = WelcomeActivity. */
	private final int guideSeen;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Created anew by each download call and updated by the posted runnables. It is shown
	 * non-cancellable, so the user cannot leave mid-download.
	 */
	private ProgressDialog downloadDialog;

	public UpdateManager(Context context, String version, String downUrl, int upType, String errStr, int guideSeen) {
		this.context = context;
		this.version = version;
		this.downUrl = downUrl;
		this.upType = upType;
		this.updateInfo = errStr;
		this.guideSeen = guideSeen;
	}

	private AlertDialog.Builder updateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本" + version);
		builder.setMessage(updateInfo != null && updateInfo.length() > 0 ? updateInfo : "是否更新到新版本" + version + "？");
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				download();
			}
		});
		return builder;
	}

	public void showForceUpdate() {
		AlertDialog.Builder builder = updateDialog();
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exit();
			}
		});
		// Not cancellable, so back and outside taps do not close the dialog; the key listener
		// below has to catch back itself and exit.
		builder.setCancelable(false);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Acting only on ACTION_UP handles one back press once. The down event returns
				// false and, with the dialog not cancellable, does nothing.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					dialog.dismiss();
					exit();
					return true;
				}
				return false;
			}
		});
		builder.show();
	}

	public void showOptionalUpdate() {
		AlertDialog.Builder builder = updateDialog();
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				carryOn();
			}
		});
		// Back or an outside tap cancels this dialog, and the listener makes that act like the
		// "later" button. The button's dismiss does not fire onCancel, so carryOn runs only once.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				carryOn();
			}
		});
		builder.show();
	}

	/** Goes on with the start as it would go without an update. */
	private void carryOn() {
		Intent intent = new Intent(context, guideSeen == 1 ? LoginActivity.class : WelcomeActivity.class);
		context.startActivity(intent);
		// Only an Activity context is finished. With any other context the next screen starts and
		// nothing closes.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	private void exit() {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	private void download() {
		downloadDialog = new ProgressDialog(context);
		downloadDialog.setTitle("正在下载新版本");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setMax(100);
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		// The network read runs off the UI thread. Any exception, including one thrown for a
		// non-200 response, leaves apk null and takes the failure path.
		new Thread() {
			@Override
			public void run() {
				File apk = null;
				try {
					apk = saveApk();
				} catch (Exception e) {
					Logger.error("download " + downUrl + " failed: " + e);
				}
				final File file = apk;
				handler.post(new Runnable() {
					@Override
					public void run() {
						downloadDialog.dismiss();
						if (file != null) {
							install(file);
						} else {
							ToastUtils.showToast(context, "下载失败");
							if (upType == 2) {
								showForceUpdate();
							} else {
								carryOn();
							}
						}
					}
				});
			}
		}.start();
	}

	/** Runs on the download thread; returns the saved file. */
	private File saveApk() throws Exception {
		String dir = StorageUtils.findWritableStorage();
		if (dir == null) {
			dir = context.getFilesDir().getPath();
		}
		URL url = new URL(downUrl);
		String name = StorageHelper.getInstance().getFileName(url.getPath());
		if (name.length() == 0) {
			name = "update.apk";
		}
		File file = new File(dir, name);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			// getContentLength gives -1 when the length is unknown. In that case no progress is
			// posted, and the bar stays at 0 until the dialog closes.
			final int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			// A file of the same name in that directory is overwritten.
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int count = 0;
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					count += read;
					if (length > 0) {
						// The long multiply keeps count * 100 from overflowing int on files over
						// about 21 MB. For example, 5,000,000 of 20,000,000 bytes gives 25.
						final int progress = (int) (count * 100L / length);
						handler.post(new Runnable() {
							@Override
							public void run() {
								downloadDialog.setProgress(progress);
							}
						});
					}
				}
			} finally {
				// Closing in finally releases the file and the stream even when a read fails,
				// before the exception reaches download.
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
		return file;
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The intent carries a file Uri with the package-archive type. NEW_TASK lets the installer
		// start even from a context that is not an Activity.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
