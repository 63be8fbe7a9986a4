package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.utils.ToastUtils;

class AddCarClickListener implements View.OnClickListener {
	AddCarClickListener(MyCar mycar) {
		activity = mycar;
	}

	public void onClick(View v) {
		// At most 5 cars (none yet while the list is still null); request code 1 tags the add-car result.
		if (App.userCars == null || App.userCars.size() < 5) {
			Intent intent = new Intent(activity.context, AddCarActivity.class);
			activity.startActivityForResult(intent, 1);
		} else {
			ToastUtils.showToastShort(activity.context, "亲，只能添加5辆车哦！");
		}
	}

	final MyCar activity;
}
