/*
 * Handles the version-info reply for LoadingActivity. errno 100 passes the version, download URL,
 * update type and error text to checkVersion. A null parse shows a data-error toast. Any other
 * errno skips the version check and auto-logs in from stored credentials or goes to login.
 */
package com.symevex.xiche;

import com.symevex.xiche.model.AppVersionBeanHttp;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.PreferenceUtils;
import com.symevex.xiche.utils.SuccessCallback;
import com.symevex.xiche.utils.ToastUtils;

class VersionCallback implements SuccessCallback {
	final LoadingActivity activity;

	VersionCallback(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		Logger.info(json);
		AppVersionBeanHttp appVersion = JsonUtils.parseAppVersion(json);
		Logger.error("appVersion=" + appVersion);

		if (appVersion == null) {
			// Nothing navigates after this toast, so the loading screen stays up.
			ToastUtils.showToastWithDuration(App.appContext, "网络数据异常", 2);
		} else if (appVersion.getErrno() == 100) {
			String version = appVersion.getVersion();
			String downUrl = appVersion.getDown_url();
			int upType = appVersion.getUptype();
			String errStr = appVersion.getErrstr();

			activity.checkVersion(version, downUrl, upType, errStr);

		} else {
			// Same credential check as LoadingActivity.autoLogin, but this path does not read the
			// audio switch.
			activity.telephone = PreferenceUtils.getUserString(activity.context, "telphone");
			activity.passcode = PreferenceUtils.getUserString(activity.context, "passcode");
			if (activity.telephone != null && activity.telephone.length() > 0 && activity.passcode != null && activity.passcode.length() > 0) {
				activity.sendLoginCommand(activity.telephone, activity.passcode);
			} else {
				activity.goToLogin();
			}
		}

	}
}
