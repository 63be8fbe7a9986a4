/*
 * Opens HelpWebActivity on click, with the SetView activity serving as the context that launches
 * the intent.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;

class SetViewHelpListener implements View.OnClickListener {

	private final SetView view;
	SetViewHelpListener(SetView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(view, HelpWebActivity.class);
		view.startActivity(intent);
	}
	
}
