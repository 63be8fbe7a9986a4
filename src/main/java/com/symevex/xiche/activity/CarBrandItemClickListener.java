/*
 * Handles a tap on a row of the brand list in CarTypeActivity; the row's SortModel decides between
 * returning the chosen type straight to AddCarActivity and opening CarModelActivity for that
 * brand's series.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.symevex.xiche.model.SortModel;

class CarBrandItemClickListener implements AdapterView.OnItemClickListener {
	final CarTypeActivity activity;

	CarBrandItemClickListener(CarTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
		SortModel sortModel = (SortModel) activity.adapter.getItem(position);
		String name = sortModel.getName();
		if (!name.equals("")) {
			// The literal "其他" entry skips the series step: its name goes back as the result extra
			// "addcartype" and this screen closes.
			if (name.equals("其他")) {
				Bundle bd = new Bundle();
				bd.putSerializable("addcartype", sortModel.getName());
				Intent intent = new Intent(activity.context, AddCarActivity.class);
				intent.putExtras(bd);
				activity.setResult(CarTypeActivity.RESULT_OK, intent);
				activity.finish();
			} else {
				Intent intent = new Intent(activity.context,CarModelActivity.class);
				intent.putExtra("Name", sortModel.getName());
				// The result of CarModelActivity comes back to this activity tagged with request
				// code 0.
				activity.startActivityForResult(intent, 0);
			}
		}

	}
}
