/*
 * Holds the views of one order row; advanceTimeText is filled only for advance-layout rows and
 * stays null for plain ones.
 */
package com.symevex.xiche.adapter;

import android.widget.TextView;

import com.symevex.xiche.utils.MyProgressBar;

class OrderViewHolder
{
	final OrderAdapter adapter;
	TextView orderIdText;
	TextView carTypeText;
	TextView carNumberText;
	TextView advanceTimeText;
	MyProgressBar progressBar;
	
	OrderViewHolder(OrderAdapter orderAdapter){
		adapter=orderAdapter;
	}
}
