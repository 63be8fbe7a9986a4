/*
 * Flips the global audio flag on each click, swaps the voice button image to match the new state,
 * and saves the flag under "AudioEnable".
 */
package com.symevex.xiche.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.utils.PreferenceUtils;

class SetViewVoiceToggleListener implements View.OnClickListener {

	private final SetView view;
	SetViewVoiceToggleListener(SetView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Drawable drawable ;
		if(App.audioEnabled)
		{	//原来是开
			drawable= view.getBaseContext().getResources().getDrawable(R.drawable.set_voice_close);
			view.voiceButton.setImageDrawable(drawable);
			App.audioEnabled = false;
		}else
		{	//原来是关
			drawable= view.getBaseContext().getResources().getDrawable(R.drawable.set_voice_open);
			view.voiceButton.setImageDrawable(drawable);
			App.audioEnabled = true;
		}
		// This runs after either branch, so the stored value is always the newly set state.
		PreferenceUtils.putSwitch(view.context, "AudioEnable", App.audioEnabled);
	}
	
}
