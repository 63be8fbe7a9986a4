/*
 * Launches CleanCarPriceActivity when its view is clicked. The intent is built with
 * MainActivity.instance as its context and is started through the UserInfoFragment given to the
 * constructor.
 */
package com.symevex.xiche.fragments;

import android.content.Intent;
import android.view.View;

import com.symevex.xiche.MainActivity;
import com.symevex.xiche.activity.CleanCarPriceActivity;

class CleanCarPriceClickListener implements View.OnClickListener {
	final UserInfoFragment fragment;

    CleanCarPriceClickListener(UserInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
	public void onClick(View v) {
        Intent intent = new Intent(MainActivity.instance, CleanCarPriceActivity.class);
        fragment.startActivity(intent);
	}
}
