/*
 * Delayed start step posted by LoadingActivity: with a network it requests version info, otherwise
 * it goes straight to the login or welcome screen.
 */
package com.symevex.xiche;

import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;

class LaunchRunnable implements Runnable {
	final LoadingActivity activity;

	LaunchRunnable(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.debug("loading 页延迟3秒钟");
		if (NetworkUtils.isNetworkAvailable(activity.context)) {
			activity.requestVersionInfo();
		} else {
			activity.goToLogin();
		}
	}
}
