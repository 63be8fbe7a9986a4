/*
 * Looks up the car type at the clicked position. Only when its IsUseCleanCarType is "0" does it
 * return the type's id, description and position to the caller with RESULT_OK and close the
 * screen; other rows leave it open.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.symevex.xiche.model.CleanCarType;
import com.symevex.xiche.utils.Logger;

public final class CleanCarTypeItemClickListener implements
		AdapterView.OnItemClickListener {
	final CleanCarTypeActivity activity;

	public CleanCarTypeItemClickListener(CleanCarTypeActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.debug("==========position:"+position);
		// The position indexes carTypeList directly, so the adapter must show that list in the
		// same order, with no header rows.
		CleanCarType carType=activity.carTypeList.get(position);
		if(carType.IsUseCleanCarType.equals("0")){
			Intent i=new Intent();
			i.putExtra("resulttype", "6");
			i.putExtra("cleanCarTypeid", carType.CleanCarTypeId+"");
			i.putExtra("cleanCarTypeText",carType.CleanCarTypeDescribe);
			i.putExtra("cleancartypecount",position+"");
			// Every extra is sent as a string, including the row position.
			activity.setResult(CleanCarTypeActivity.RESULT_OK,i);
			activity.finish();
		}

	}

}
