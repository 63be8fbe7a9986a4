/*
 * Lists the user's cars with type, plate and colour, each row carrying a delete button. A tap
 * shows a confirm dialog, and confirming calls deleteCar with the row position. deleteCar then
 * sends a delete command through the activity, built from the car's id and the logged-in user id.
 * deleteCar only sends the command; it neither removes the entry from the list nor refreshes the
 * adapter.
 */
package com.symevex.xiche.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.activity.BaseActivity;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.model.UserCar;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.ScreenAdapter;

import java.util.List;

public class MyCarAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  Context context;
  List<UserCar> cars;
  ListView listView;
  private MyCarHolder holder = null;
  private int               selectedIndex = -1;
  private UserCar      currentCar;
  private View          itemLayout;
  private Activity activity;
  public MyCarAdapter(Context context, List<UserCar> list, ListView listView,Activity activity){
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.cars = list;
    this.listView = listView;
    this.activity = activity;
  }
  
  /**
   * Precondition: pos is within the list and the adapter's activity is a BaseActivity, or the cast
   * fails. Only the car id and user id are filled in on the new car object that is sent.
   */
  final void deleteCar(int pos) {
    currentCar = cars.get(pos);
    UserCar car2delete = new UserCar();
    car2delete.UserCarId = currentCar.UserCarId;//设置当前汽车Id
    car2delete.UserID=App.userId;//设置当前用户Id
    WebScoketSendInfo sendObj = new WebScoketSendInfo();
    sendObj.m=4;
    sendObj.s=8;
    sendObj.d=car2delete;
    // The command is serialized twice, once for the debug log and once for sending.
    Logger.debug("发送cmd:" + JsonUtils.toJson(sendObj));
    ((BaseActivity)activity).sendMessage(JsonUtils.toJson(sendObj));
 }
  
  public int getCount() {
    return cars.size();
  }
  public Object getItem(int position) {
    return cars.get(position);
  }
  public long getItemId(int position) {
    return position;
  }
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.listview_my_car_item, null);
      itemLayout = convertView.findViewById(R.id.listviewmycaritem);
      holder = new MyCarHolder(this);
      holder.typeView = (TextView)convertView.findViewById(R.id.my_cartype);
      holder.numberView = (TextView)convertView.findViewById(R.id.my_carnum);
      holder.colorView = (TextView)convertView.findViewById(R.id.my_carcolor);
      holder.deleteButton = (Button)convertView.findViewById(R.id.mycardelstatebtn);
      convertView.setTag(holder);
      // ScreenAdapter adjusts only the item layout, once per inflated row.
      ScreenAdapter.adaptView(itemLayout);
    } else {
      holder = (MyCarHolder)convertView.getTag();
    }
    currentCar = cars.get(position);
    holder.typeView.setText(currentCar.UserCarType);
    holder.numberView.setText(currentCar.UserCarNumer);
    holder.colorView.setText(currentCar.UserCarColor);
    // A new listener is bound on every call, so a recycled row deletes the car it now shows, not
    // the one it was inflated for.
    holder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
    return convertView;
  }

}
