/*
 * Opens the service-terms screen with no extras on each click, using the fragment's context and
 * the fragment's own startActivity.
 */
package com.symevex.xiche.fragments;

import android.content.Intent;
import android.view.View;

import com.symevex.xiche.activity.ServiceTermsActivity;

class ServiceTermsClickListener implements View.OnClickListener {
	
	final MainMapFragment owner;
	
	ServiceTermsClickListener(MainMapFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, ServiceTermsActivity.class);
		owner.startActivity(intent);
	}
}
