/*
 * Renders orders in a pull-to-refresh list, choosing a layout by each order's OrderType: "0" uses
 * the plain order row, and any other value uses the advance-order row, which adds an advance-time
 * field. getView fills an OrderViewHolder, sets a progress bar from the order's status, and
 * attaches an OrderDetailsClickListener to the row's details button so a tap opens the order's
 * details. The fields context, orders and currentOrder are package-visible because that listener
 * reads and writes them when clicked.
 */
package com.symevex.xiche.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symevex.xiche.R;
import com.symevex.xiche.model.OrderInfo;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.MyProgressBar;
import com.symevex.xiche.utils.ScreenAdapter;

import java.util.List;

public class OrderAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	Context context;
	List<OrderInfo> orders;
	PullToRefreshListView listView;
	private OrderViewHolder holder=null;
	OrderInfo currentOrder;
	/**
	 * -1 matches no position, leaving every row transparent unless this is set to a real index.
	 */
	private int selectedPosition=-1;
	/**
	 * itemView and detailsButton are overwritten on every getView call and refer only to the row
	 * built last.
	 */
	private View itemView;
	private Button detailsButton;
	
	
	public OrderAdapter(List<OrderInfo> orders,PullToRefreshListView listView)
	{
		context = listView.getContext();
		inflater = LayoutInflater.from(context);
		this.orders = orders;
		this.listView = listView;
	}
	
	
	@Override
	public int getCount()
	{
		return orders.size();
	}

	@Override
	public Object getItem(int position)
	{
		return orders.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		 // convertView is not read: a fresh row is inflated on every call, so a view built for one
		 // order type is never reused for the other.
		 currentOrder = orders.get(position);
		 View view=null;
		 // "0" selects the plain layout; every other OrderType value takes the advance layout with
		 // its advance_time view.
		 if(currentOrder.OrderType.equals("0")){
			 view=inflater.inflate(R.layout.view_orderitem,null);
			    itemView=view.findViewById(R.id.mainitemview);
			    
				holder =new OrderViewHolder(this);
				
				holder.orderIdText = (TextView)view.findViewById(R.id.orderitem_orderid);
				holder.carTypeText = (TextView)view.findViewById(R.id.orderitem_CarType);
				holder.carNumberText = (TextView)view.findViewById(R.id.orderitem_CarNum);
				holder.progressBar = (MyProgressBar) view.findViewById(R.id.progressBar1);
				detailsButton = (Button) view.findViewById(R.id.orderitem_details);
				view.setTag(holder);
		 }else{
			 view=inflater.inflate(R.layout.view_advanceorderitem,null);
			 itemView=view.findViewById(R.id.advancemainitemview);
			  holder =new OrderViewHolder(this);
				
				holder.orderIdText = (TextView)view.findViewById(R.id.advanceorderitem_orderid);
				holder.carTypeText = (TextView)view.findViewById(R.id.advanceorderitem_CarType);
				holder.carNumberText = (TextView)view.findViewById(R.id.advanceorderitem_CarNum);
				holder.progressBar = (MyProgressBar) view.findViewById(R.id.advanceprogressBar1);
				holder.advanceTimeText=(TextView) view.findViewById(R.id.advance_time);
				detailsButton = (Button) view.findViewById(R.id.advanceorderitem_details);
				view.setTag(holder);
			 
		 }
	

		
		
		// Applied to the main item view of the row just inflated, whichever of the two layouts was
		// picked.
		ScreenAdapter.adaptView(itemView);
		
		
		// Status maps to progress: errorCodes[1] through [4] give 20, 40, 60 and 80, while [0] and
		// [5] both give 100; a null or unmatched status leaves setProgress uncalled.
		if(currentOrder.OrderType.equals("0")){
			if (currentOrder.OrderStatus!= null&&currentOrder.OrderStatus.equals(ConstantValues.errorCodes[0]))
			{
				holder.progressBar.setProgress(100);
			}else if ( currentOrder.OrderStatus!=null&& currentOrder.OrderStatus.equals(ConstantValues.errorCodes[1]))
			{
				holder.progressBar.setProgress(20);
			}else if (currentOrder.OrderStatus != null&&currentOrder.OrderStatus.equals(ConstantValues.errorCodes[2]))
			{
				holder.progressBar.setProgress(40);
			}else if ( currentOrder.OrderStatus!=null&&currentOrder.OrderStatus.equals(ConstantValues.errorCodes[3]))
			{
				holder.progressBar.setProgress(60);
			}else if (currentOrder.OrderStatus!= null&&currentOrder.OrderStatus.equals(ConstantValues.errorCodes[4]))
			{
				holder.progressBar.setProgress(80);
			}else if ( currentOrder.OrderStatus!=null&&currentOrder.OrderStatus.equals(ConstantValues.errorCodes[5]))
			{
				holder.progressBar.setProgress(100);
			}
		}else{
			// Only the advance layout fills advanceTimeText; in the plain branch that holder field
			// stays null, so the time is set here and nowhere else.
			holder.advanceTimeText.setText(currentOrder.OrderAdvanceTime);
			if ( currentOrder.OrderStatus!=null&&currentOrder.OrderStatus.equals(ConstantValues.errorCodes[0]))
			{
				holder.progressBar.setProgress(100);
			}else if ( currentOrder.OrderStatus!= null&&currentOrder.OrderStatus.equals(ConstantValues.errorCodes[1]))
			{
				holder.progressBar.setProgress(20);
			}else if ( currentOrder.OrderStatus!=null&&currentOrder.OrderStatus.equals(ConstantValues.errorCodes[2]))
			{
				holder.progressBar.setProgress(40);
			}else if ( currentOrder.OrderStatus!=null&&currentOrder.OrderStatus.equals(ConstantValues.errorCodes[3]))
			{
				holder.progressBar.setProgress(60);
			}else if ( currentOrder.OrderStatus!=null&&currentOrder.OrderStatus.equals(ConstantValues.errorCodes[4]))
			{
				holder.progressBar.setProgress(80);
			}else if (  currentOrder.OrderStatus!=null&&currentOrder.OrderStatus.equals(ConstantValues.errorCodes[5]))
			{
				holder.progressBar.setProgress(100);
			}
		}
		
		holder.orderIdText.setText(currentOrder.OrderId);
		holder.carTypeText.setText(currentOrder.OrderCarType);
		holder.carNumberText.setText(currentOrder.OrderCarNumber);
		
		
		if(position == selectedPosition)
		{
			view.setBackgroundColor(view.getResources().getColor(R.color.fragment_item_time_color));
		}
		else{
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// A new listener per row captures this row's position, so a tap opens the order at that
		// index rather than whichever order currentOrder last held.
		detailsButton.setOnClickListener(new OrderDetailsClickListener(this, position));
		
		return view;
	}
}
