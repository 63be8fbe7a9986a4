/*
 * Item click listener whose onItemClick does nothing, so tapping an order has no effect;
 * OrderListHandler installs a new one each time it builds an adapter.
 */
package com.symevex.xiche.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * 类描述：单击监听
 *
 */
public final class NoOpItemClickListener implements AdapterView.OnItemClickListener {
	final UserOrderFragment fragment;
	
	public NoOpItemClickListener(UserOrderFragment fragment){
		this.fragment = fragment;
	}
	
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
	}
}
