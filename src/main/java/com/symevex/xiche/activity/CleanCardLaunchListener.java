/*
 * Click handler held by UserPayView that starts CleanCardActivity for a result, so that page's
 * result is delivered back to UserPayView.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the wash ticket page. Request code 5 identifies the result in onActivityResult.
 */
class CleanCardLaunchListener implements View.OnClickListener {
	final UserPayView activity;

	CleanCardLaunchListener(UserPayView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {//进入洗车劵页面
		Intent intent = new Intent(this.activity, CleanCardActivity.class);
		this.activity.startActivityForResult(intent, 5);
	}
}
