/*
 * Save handler for editing an existing car.
 */
package com.symevex.xiche.activity;

import android.util.Log;
import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.utils.JsonUtils;

class AddCarSaveClickListener implements View.OnClickListener {
	final AddCarActivity activity;

	AddCarSaveClickListener(AddCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.userCar.UserID = App.userId;
		this.activity.userCar.UserCarNumer = this.activity.carNumberEdit.getText().toString();
		this.activity.userCar.UserCarType = this.activity.carTypeText.getText().toString();
		this.activity.userCar.UserCarColor = this.activity.carColorEdit.getText().toString();
		this.activity.userCar.UserName = this.activity.carCallEdit.getText().toString();


		// Logs userCar as JSON under an empty tag, after every field has been filled in.
		Log.d("", "===== an_car_info:"+JsonUtils.toJson(activity.userCar));

		// After checkInput passes, this listener calls sendUpdateCar.
		if (this.activity.checkInput())
			this.activity.sendUpdateCar();
	}
}
