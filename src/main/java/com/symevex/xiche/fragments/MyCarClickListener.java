/*
 * Launches the MyCar activity on click, with MainActivity.instance as the intent's context and the
 * owning UserInfoFragment starting it.
 */
package com.symevex.xiche.fragments;

import android.content.Intent;
import android.view.View;

import com.symevex.xiche.MainActivity;
import com.symevex.xiche.activity.MyCar;

class MyCarClickListener implements View.OnClickListener {
	final UserInfoFragment fragment;

    MyCarClickListener(UserInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
	public void onClick(View v) {
        Intent intent = new Intent(MainActivity.instance, MyCar.class);
        fragment.startActivity(intent);
	}
}
