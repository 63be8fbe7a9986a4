/*
 * Opens the service-person screen for the current order's cleaner, passing selectedCar as a
 * serializable extra under "CleanCarInfo". Clicks before any order sets selectedCar do nothing.
 */
package com.symevex.xiche.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.symevex.xiche.activity.ServicePersonActivity;

class ServicePersonClickListener implements View.OnClickListener {
	
	final MainMapFragment owner;
	
	ServicePersonClickListener(MainMapFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(owner.selectedCar != null)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("CleanCarInfo", owner.selectedCar);
			Intent intent = new Intent(owner.context,ServicePersonActivity.class);
			intent.putExtras(bundle);
			owner.startActivity(intent);
		}
	}
}
