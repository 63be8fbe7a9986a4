/*
 * Lists payment records in a pull-to-refresh list, each row showing a record's description, time
 * and amount. Rows are inflated only when no recycled view is offered; their TextViews are cached
 * in a PayRecordViewHolder kept as the view's tag. The caller's list is held by reference, so
 * counts and items come from its current contents.
 */
package com.symevex.xiche.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symevex.xiche.R;
import com.symevex.xiche.model.PayRecord;
import com.symevex.xiche.utils.ScreenAdapter;

import java.util.List;

public class PayRecordAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;
	List<PayRecord> records;
	PullToRefreshListView listView;
	private PayRecordViewHolder holder=null;
	private PayRecord currentRecord;
	/**
	 * -1 matches no position, so rows stay transparent unless this is set to a row index.
	 */
	private int selectedPosition=-1;
	private View itemLayout;
	
	public PayRecordAdapter(Context context,List<PayRecord> records,PullToRefreshListView listView)
	{
		this.context = context;
		inflater=LayoutInflater.from(context);
		this.records = records;
		this.listView = listView;		
	}
	
	@Override
	public int getCount()
	{
		return records.size();
	}

	@Override
	public Object getItem(int position)
	{
		return records.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			// Only a newly inflated row is passed to ScreenAdapter.adaptView; recycled rows
			// already went through this branch when they were created.
			convertView=inflater.inflate(R.layout.listview_wallet_item,null);
			itemLayout=convertView.findViewById(R.id.listviewwalletitem);			
			holder =new PayRecordViewHolder(this);			
			holder.descriptionText = (TextView)convertView.findViewById(R.id.wallet_typetext);
			holder.dateText = (TextView) convertView.findViewById(R.id.wallet_date);
			holder.moneyText = (TextView) convertView.findViewById(R.id.wallet_money);
			convertView.setTag(holder);
			
			ScreenAdapter.adaptView(itemLayout);
		}
		else{
			holder = (PayRecordViewHolder) convertView.getTag();
		}
		
		
		// Set on every bind so a recycled view drops any highlight left from its previous row.
		if(position==selectedPosition)
		{
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.fragment_item_time_color));
		}
		else{
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		currentRecord=records.get(position);
		holder.descriptionText.setText(currentRecord.UpdateDescribe);
		holder.dateText.setText(currentRecord.UpdatePayTime);
		// Appends the yuan sign 元 only when the price lacks it: "25" shows as "25元", while "25元"
		// is shown unchanged.
		if (currentRecord.UpdatePayprice != null&&currentRecord.UpdatePayprice.indexOf("元")>(-1))
		{
			holder.moneyText.setText(currentRecord.UpdatePayprice);
			
		} else
		{
			holder.moneyText.setText((currentRecord.UpdatePayprice)+"元");
		}
		
		
		return convertView;
	}
}
