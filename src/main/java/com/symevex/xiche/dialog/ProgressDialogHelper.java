/*
 * Static helpers around one indeterminate ProgressDialog. The caller keeps the dialog that
 * showProgressDialog returns and passes it back to the other three helpers. Each of those accepts
 * null, so the caller needs no check of its own.
 */
package com.symevex.xiche.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The spinner shown while a request is pending. Every member takes a null dialog, because a
 * dialog is only made for an Activity: a dialog needs an Activity window, and the app keeps no
 * front Activity to fall back to, so another context shows nothing and gets null.
 */
public class ProgressDialogHelper {

	public static ProgressDialog showProgressDialog(Context context, int titleId, int messageId,
			DialogInterface.OnCancelListener cancelListener) {
		if (!(context instanceof Activity)) {
			return null;
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(titleId);
		dialog.setMessage(context.getString(messageId));
		dialog.setIndeterminate(true);
		// The cancel listener fires only when the dialog is cancelled, for example by back, and
		// not when dismissProgressDialog closes it. setDialogCancelable decides whether back can
		// cancel it.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	public static void dismissProgressDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void setDialogCancelable(ProgressDialog dialog, boolean cancelable) {
		if (dialog != null) {
			dialog.setCancelable(cancelable);
		}
	}

	public static boolean isDialogShowing(ProgressDialog dialog) {
		return dialog != null && dialog.isShowing();
	}
}
