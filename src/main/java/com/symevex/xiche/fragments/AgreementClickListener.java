package com.symevex.xiche.fragments;

import android.view.View;

import com.symevex.xiche.utils.ToastUtils;

class AgreementClickListener implements View.OnClickListener {
	
	final MainMapFragment owner;
	
	AgreementClickListener(MainMapFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The click is refused while stateFlag is true. Otherwise orderState 0 sends the
		// agreement and any other value sends the finish.
		if (!owner.stateFlag) {
			if (owner.orderState == 0) {
				owner.sendOrderAgree();
				owner.agreeLayout.setVisibility(View.GONE);
			} 
			else {
				owner.sendOrderFinish();
				owner.agreeLayout.setVisibility(View.GONE);
			}
		}
		else 
		{
			ToastUtils.showToastWithDuration(owner.context, "请同意91洗车服务协议", 3);
		}
	}
}
