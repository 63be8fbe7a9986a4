/*
 * Caches the description, date and amount TextViews of one payment row, plus the adapter that
 * created it.
 */
package com.symevex.xiche.adapter;

import android.widget.TextView;

public final  class PayRecordViewHolder
{
	final PayRecordAdapter adapter;
	public TextView descriptionText;
	public TextView dateText;
	public TextView moneyText;
	public PayRecordViewHolder(PayRecordAdapter payRecordAdapter){
		adapter=payRecordAdapter;
	}
}
