/*
 * Lists wash tickets in a pull-to-refresh list with amount and validity period, taking its context
 * from the list view. When built with selectable equal to 1, tapping a row's item layout hands
 * that ticket back to the calling activity through TicketSelectListener; any other value leaves
 * rows without a tap handler. The period joins the first ten characters of the start and end times
 * with a separator.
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
import com.symevex.xiche.model.CleanCarTicket;
import com.symevex.xiche.utils.ScreenAdapter;

import java.util.List;

public class PayTicketAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  Context context;
  List<CleanCarTicket> tickets;
  PullToRefreshListView listView;
  private PayTicketHolder holder = null;
  private int               selectedIndex = -1;
  private CleanCarTicket    currentTicket;
  protected View          itemLayout;
  /**
   * Only the value 1 enables ticket selection; 0 is the default.
   */
  private int             selectable = 0;
  public PayTicketAdapter(List<CleanCarTicket> list,PullToRefreshListView listView,int selectable){
    context = listView.getContext();
    inflater = LayoutInflater.from(context);
    this.tickets = list;
    this.listView = listView;
    this.selectable = selectable;
  }
  public int getCount() {
    return tickets.size();
  }
  public Object getItem(int position) {
    return tickets.get(position);
  }
  public long getItemId(int position) {
    return position;
  }
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.listview_pay_ticket_item, null);
      itemLayout = convertView.findViewById(R.id.payticketitemview);
      holder = new PayTicketHolder(this);
      holder.moneyView = (TextView)convertView.findViewById(R.id.pay_ticket_money);
      holder.timeView = (TextView)convertView.findViewById(R.id.pay_ticket_time);
      convertView.setTag(holder);
      // ScreenAdapter adjusts the item layout only once per inflated row.
      ScreenAdapter.adaptView(itemLayout);
    } else {
      holder = (PayTicketHolder)convertView.getTag();
    }
    // Bound on every call so a recycled row selects the ticket it currently shows
    if (selectable == 1)
      convertView.findViewById(R.id.payticketitemview).setOnClickListener(new TicketSelectListener(this,position));
    currentTicket = tickets.get(position);
    holder.moneyView.setText(currentTicket.TicketMoney);
    StringBuilder timeStr = new StringBuilder();
    String str1 ="";
    String str2 ="";
    // Null or empty times leave their half of the period blank. Any other value must have at least
    // ten characters, or substring throws StringIndexOutOfBoundsException.
    if (currentTicket.TicketStartTime!=null   && !currentTicket.TicketStartTime.equals(""))
      str1 =  currentTicket.TicketStartTime.substring(0,10);
    if (currentTicket.TicketEndTime!=null   && !currentTicket.TicketEndTime.equals(""))
      str2 =  currentTicket.TicketEndTime.substring(0, 10);
    // For example, a present start and an empty end give the start's first ten characters, then
    // the separator, then nothing.
    timeStr.append(str1).append("  至  ").append(str2);
    holder.timeView.setText(timeStr.toString());
    
    // The background is reset on every bind so a recycled row drops any earlier colour.
    if (position == selectedIndex) {
      convertView.setBackgroundColor(convertView.getResources().getColor(R.color.fragment_item_time_color)); 
    }else{
      convertView.setBackgroundColor(Color.TRANSPARENT);
    }
     
    return convertView;
  }
}
