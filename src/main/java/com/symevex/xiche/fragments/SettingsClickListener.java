/*
 * Launches the SetView activity on click, with MainActivity.instance as the intent's context and
 * the owning UserInfoFragment starting it.
 */
package com.symevex.xiche.fragments;

import android.content.Intent;
import android.view.View;

import com.symevex.xiche.MainActivity;
import com.symevex.xiche.activity.SetView;

class SettingsClickListener implements View.OnClickListener {
	final UserInfoFragment fragment;

    SettingsClickListener(UserInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
	public void onClick(View v) {
        Intent intent = new Intent(MainActivity.instance, SetView.class);
        fragment.startActivity(intent);
	}
}
