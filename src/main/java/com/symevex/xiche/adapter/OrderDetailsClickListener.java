/*
 * Opens OrderDetailsActivity for the order at a captured list position, passing the order's fields
 * as extras under fixed keys, with orderDetailsType set to ConstantValues.refundFlags[1].
 */
package com.symevex.xiche.adapter;

import android.content.Intent;
import android.view.View;

import com.symevex.xiche.activity.OrderDetailsActivity;
import com.symevex.xiche.utils.ConstantValues;

class OrderDetailsClickListener implements View.OnClickListener
{
	final OrderAdapter adapter;
	private final int position;

	OrderDetailsClickListener(OrderAdapter orderAdapter, int itemPosition)
	{
		adapter = orderAdapter;
		position = itemPosition;
	}
	

	@Override
	public void onClick(View view)
	{
		// Re-reads the list at click time and overwrites the adapter's shared currentOrder, which
		// getView had left pointing at the last row it bound.
		adapter.currentOrder = adapter.orders.get(position);
		//点击详情，跳转订单详情页面
		Intent intent = new Intent(adapter.context,OrderDetailsActivity.class);
		intent.putExtra("OrderId", adapter.currentOrder.OrderId);
		intent.putExtra("OrderCarType", adapter.currentOrder.OrderCarType);
		intent.putExtra("OrderCarNumber", adapter.currentOrder.OrderCarNumber);
		intent.putExtra("OrderCleanCarType", adapter.currentOrder.CleanCarTypeId+"");
		intent.putExtra("OrderRemark", adapter.currentOrder.OrderRemark);
		intent.putExtra("address", adapter.currentOrder.OrderAddress);
		//订单列表的类型信息
		intent.putExtra("morderListType", adapter.currentOrder.OrderType);
		
		// A null advance time is sent as an empty string, so the advanceTime extra is present on
		// every intent.
		if(adapter.currentOrder.OrderAdvanceTime!=null){
			intent.putExtra("advanceTime", adapter.currentOrder.OrderAdvanceTime);
		}else{
			intent.putExtra("advanceTime", "");
		}
		intent.putExtra("orderDetailsType", ConstantValues.refundFlags[1]);
		adapter.context.startActivity(intent);
	}
}
