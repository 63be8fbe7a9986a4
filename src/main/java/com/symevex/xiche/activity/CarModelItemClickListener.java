/*
 * Turns a tap on a car-model row into the activity's result: the brand and model name go back
 * under "addcartype", then the screen finishes.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.symevex.xiche.model.SortModel;

class CarModelItemClickListener implements AdapterView.OnItemClickListener {

	final CarModelActivity activity;

	CarModelItemClickListener(CarModelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
		SortModel sortModel = (SortModel) activity.adapter.getItem(position);
		Bundle bd = new Bundle();
		// For example, brandName "Audi" and model "A4" give "Audi (A4)".
		String TypeName = activity.brandName + " " + "(" 
				+ sortModel.getName() + ")";
		bd.putSerializable("addcartype",TypeName);
		// This intent is only returned as result data; it is not started here.
		Intent intent = new Intent(activity.context, CarTypeActivity.class);
		intent.putExtras(bd);
		activity.setResult(CarModelActivity.RESULT_OK, intent);
		activity.finish();
	}
}
