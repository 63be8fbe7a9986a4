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
		AppVersionBeanHttp httpLogin = JsonUtils.parseAppVersion(json);
		Logger.error("appVersion=" + httpLogin);

		if (httpLogin == null) {
			ToastUtils.showToastWithDuration(App.appContext, "网络数据异常", 2);
		} else if (httpLogin.getErrno() == 100) {
			String version = httpLogin.getVersion();
			String downUrl = httpLogin.getDown_url();
			int upType = httpLogin.getUptype();
			String errStr = httpLogin.getErrstr();

			activity.checkVersion(version, downUrl, upType, errStr);

		} else {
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
