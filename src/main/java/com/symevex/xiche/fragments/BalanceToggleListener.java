package com.symevex.xiche.fragments;

import android.view.View;

import com.symevex.xiche.R;

class BalanceToggleListener implements View.OnClickListener {
	
	final MainMapFragment owner;
	
	BalanceToggleListener(MainMapFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// stateFlag false, shown by the light image, is the state in which AgreementClickListener
		// allows the agree action.
		if (owner.stateFlag) {
			owner.checkBox.setImageDrawable(owner.getResources().getDrawable(R.drawable.balance_light));
			owner.stateFlag = false;
		} else {
			owner.checkBox
					.setImageDrawable(owner.getResources().getDrawable(R.drawable.balance_gary));
			owner.stateFlag = true;
		}
	}
}
