/*
 * Reacts to the pay type spinner. It records the selected index on the activity, and when the
 * selected label is balance payment or cash payment it calls calculatePayment with 0 or 1. It then
 * rewrites the spinner's shown label to give the amount in a highlight colour and sets bankText to
 * remainingBalance.
 */
package com.symevex.xiche.activity;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.symevex.xiche.R;
import com.symevex.xiche.utils.ScreenAdapter;

class PayMethodSelectedListener implements
		android.widget.AdapterView.OnItemSelectedListener {
	final UserPayView activity;

	PayMethodSelectedListener(UserPayView activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		CheckedTextView textView = null;
		// payTypeIndex is stored before the label checks, so it changes even when the label
		// matches neither payment type.
		this.activity.payTypeIndex = position;
		if (this.activity.payTypes.get(this.activity.payTypeIndex).equals(
				"余额支付")) {
			textView = (CheckedTextView) view;
			this.activity.calculatePayment(0);
			// Child 0 of the spinner is the view that shows the current selection, and its text is
			// replaced here.
			TextView labelView = (TextView) this.activity.payTypeSpinner  
					.getChildAt(0);
				String money = "余额支付：" + this.activity.balancePay + " 元";  
				SpannableStringBuilder style = new SpannableStringBuilder(  
						money); 
				labelView.setTextColor(this.activity.context.getResources().getColor(R.color.order_annotation_line));
				// The five-character prefix is skipped and the last character is left out. For
				// example, with balancePay "30" the text "余额支付：30 元" has length 9, so positions 5
				// to 8 cover "30 ".
				style.setSpan(new ForegroundColorSpan(this.activity.context.getResources().getColor(R.color.paycount_color)), 5, money.length() - 1,  
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
				labelView.setText(style);
				
				this.activity.bankText.setText(this.activity.remainingBalance);
		} else if (this.activity.payTypes.get(this.activity.payTypeIndex).equals(
				"现金支付")) {
			textView = (CheckedTextView) view;
			this.activity.calculatePayment(1);
			TextView labelView = (TextView) this.activity.payTypeSpinner  
					.getChildAt(0);
				String money = "现金支付：" + this.activity.cashPay + " 元";  
				SpannableStringBuilder style = new SpannableStringBuilder(  
						money); 
				labelView.setTextColor(this.activity.context.getResources().getColor(R.color.order_annotation_line));
				style.setSpan(new ForegroundColorSpan(this.activity.context.getResources().getColor(R.color.paycount_color)), 5, money.length() - 1,  
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
				labelView.setText(style);
				this.activity.bankText.setText(this.activity.remainingBalance);
			
		}

		// textView is assigned only in the two matching branches and stays null for any other
		// label.
		ScreenAdapter.adaptView(textView);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

}
