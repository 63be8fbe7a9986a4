/*
 * Opens AboutWebActivity on click, using the SetView itself as the context that launches the
 * explicit intent.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;

class SetViewAboutListener implements View.OnClickListener {

	private final SetView view;
	SetViewAboutListener(SetView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(view, AboutWebActivity.class); 
		view.startActivity(intent);
	}
	
}
