/*
 * On a pay tap, tells the user why payment is not possible, based on the activity's pendingState:
 * 5 means already paid, and below 4 means the wash is not finished.
 */
package com.symevex.xiche.activity;

import android.view.View;
import android.widget.Toast;

class PayStatusClickListener
	implements View.OnClickListener
{
	final OrderDetailsActivity activity;

	PayStatusClickListener(OrderDetailsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		// Status 4 does nothing here, and statuses above 5 are also silent.
		if (activity.pendingState == 4) return;
		if (activity.pendingState == 5) {
			Toast.makeText(activity.context,"已支付完成订单！", Toast.LENGTH_SHORT).show();
		}
		else if (activity.pendingState < 4)
			Toast.makeText(activity.context, "洗车未完成不能支付！", Toast.LENGTH_SHORT).show();
	}
}
