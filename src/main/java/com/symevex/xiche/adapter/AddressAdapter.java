/*
 * Backs a pull-to-refresh list of selectable addresses, turning each SelAddressInfo in the
 * caller's list into a row showing its name and address. The list is held by reference, so
 * getCount and getView always read the caller's current contents. A row is inflated only when the
 * list offers no recycled view, and its TextViews are cached in an AddressViewHolder stored as the
 * view's tag.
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
import com.symevex.xiche.model.SelAddressInfo;
import com.symevex.xiche.utils.ScreenAdapter;

import java.util.List;

public class AddressAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;
	List<SelAddressInfo> addresses;
	PullToRefreshListView listView;
	private AddressViewHolder holder=null;
	private SelAddressInfo currentAddress;
	/**
	 * -1 matches no position, so every row stays transparent until this holds a real row index.
	 */
	private int selectedPosition=-1;
	private View itemLayout;
	
	public AddressAdapter(List<SelAddressInfo> addresses,PullToRefreshListView listView)
	{
		context = listView.getContext();
		inflater = LayoutInflater.from(context);
		this.addresses = addresses;
		this.listView = listView;
	}
	
	@Override
	public int getCount()
	{
		return addresses.size();
	}

	@Override
	public Object getItem(int position)
	{
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Only a fresh view is inflated, bound to a new holder and passed to
		// ScreenAdapter.adaptView; a recycled view reuses the holder from its tag.
		if(convertView == null)
		{
			convertView=inflater.inflate(R.layout.view_seladress_item,null);
			itemLayout=convertView.findViewById(R.id.listviewaddressitem);			
			holder =new AddressViewHolder(this);			
			holder.nameText = (TextView)convertView.findViewById(R.id.tv_selName);
			holder.addressText = (TextView)convertView.findViewById(R.id.tv_selAddress);
			convertView.setTag(holder);
			
			ScreenAdapter.adaptView(itemLayout);
		}
		else{
			holder = (AddressViewHolder) convertView.getTag();
		}
		
		currentAddress=addresses.get(position);
		holder.nameText.setText(currentAddress.strSelName);
		holder.addressText.setText(currentAddress.strSelAddress);
		
		// The background is set in both branches because a recycled view may still carry the
		// highlight of the row it showed before.
		if(position==selectedPosition)
		{
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.fragment_item_time_color));
		}
		else{
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		return convertView;
	}
}
