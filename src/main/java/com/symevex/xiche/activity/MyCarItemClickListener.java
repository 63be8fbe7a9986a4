/*
 * Row tap handler for the MyCar list. It takes the row object from the parent adapter at the
 * tapped position and passes it to AddCarActivity as the "userCar" extra.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.symevex.xiche.model.UserCar;

/**
 * A tap on a car row opens AddCarActivity in edit mode with that car; request code 2 tags the
 * edit result.
 */
class MyCarItemClickListener implements AdapterView.OnItemClickListener {
	final MyCar activity;

	MyCarItemClickListener(MyCar activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity.context, AddCarActivity.class);
		intent.putExtra("userCar", (UserCar) parent.getItemAtPosition(position));
		activity.startActivityForResult(intent, 2);
	}
}
