/*
 * On click, shows a hard-coded WebSocket address in a short toast rather than reading any stored
 * setting.
 */
package com.symevex.xiche.activity;

import android.view.View;
import android.widget.Toast;

class SetViewServerAddressListener implements View.OnClickListener {

	private final SetView view;
	SetViewServerAddressListener(SetView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(view.context, "ws://api.sample-host.example/ws", Toast.LENGTH_SHORT).show();
	}
	
}
