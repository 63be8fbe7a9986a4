package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;

/**
 * Same as CleanCardLaunchListenerA: opens the wash ticket page with request code 5.
 */
class CleanCardLaunchListenerB implements View.OnClickListener {
	final UserPayView activity;

	CleanCardLaunchListenerB(UserPayView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {//进入洗车劵页面
		Intent intent = new Intent(this.activity, CleanCardActivity.class);
		this.activity.startActivityForResult(intent, 5);
	}
}
