/*
 * Backs a ListView of CleanCarType rows. getView inflates listview_price_item only when no
 * recycled row is passed in, and caches the row's text and image views in a
 * CleanCarTypePriceHolder kept as the view's tag. On every call it binds the type's description
 * and radio image. The list is stored by reference, not copied, so getCount and getItem follow
 * whatever the caller's list holds at that moment. singleSelect is fixed at construction and
 * decides whether the radio image is shown at all.
 */
package com.symevex.xiche.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.symevex.xiche.R;
import com.symevex.xiche.model.CleanCarType;
import com.symevex.xiche.utils.ScreenAdapter;

import java.util.List;

/**
 * Adapter for car wash types with a radio image per row.
 */
public class CleanCarTypePriceAdapter extends BaseAdapter
{
private LayoutInflater inflater;
private Activity activity;
private boolean singleSelect=false;
private Context context;
	List<CleanCarType> types;
	ListView listView;
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it only has
	 * meaning within that one call.
	 */
	private CleanCarTypePriceHolder holder=null;
	private int selectedPosition=-1;
	private View itemLayout;

	public CleanCarTypePriceAdapter(Context context, List<CleanCarType> types, ListView listView
			,Activity activity,boolean singleSelect)
	{
		this.context =context;
		inflater = LayoutInflater.from(context);
		this.types = types;
		this.listView = listView;
		this.activity = activity;
		this.singleSelect = singleSelect;
	}
	
	@Override
	public int getCount()
	{
		return types.size();
	}

	@Override
	public Object getItem(int position)
	{
		return types.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an id moves with its row if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Screen metrics are initialised before the first row is scaled. Recycled rows skip both
		// steps.
		if(convertView == null)
		{
			ScreenAdapter.initScreen(context);
			convertView=inflater.inflate(R.layout.listview_price_item,null);
			itemLayout=convertView.findViewById(R.id.listview_price_item);
			
			holder =new CleanCarTypePriceHolder(this);
			
			holder.descriptionText = (TextView)convertView.findViewById(R.id.pricetype);
			holder.imageView=(ImageView) convertView.findViewById(R.id.priceimage);
			convertView.setTag(holder);
			
			ScreenAdapter.adaptView(itemLayout);
		}
		else{
			holder = (CleanCarTypePriceHolder) convertView.getTag();
		}
		CleanCarType type = types.get(position);
		// Text is set on every bind, recycled rows included, so a reused view never keeps the
		// previous type's description.
		holder.descriptionText.setText(type.CleanCarTypeDescribe);
		
		// When singleSelect is set the image is hidden. singleSelect never changes after
		// construction, so a recycled row never needs it shown again.
		if(singleSelect)
		{
			holder.imageView.setVisibility(View.GONE);
		}
		// Only the first row shows the checked radio, whatever the user selects. This branch sets
		// the image on every bind, so recycled rows are corrected.
		if(position == 0)
			holder.imageView.setImageResource(R.drawable.radioon);
		else
			holder.imageView.setImageResource(R.drawable.radio);
		

		return convertView;
	}
}
