/*
 * Binds a list of car-wash types to list rows, reusing recycled rows through a holder stored in
 * each row's tag. The row at the position given at construction gets a rounded blue background. A
 * type whose use flag is "0" shows a name and detail split from its description and a picture
 * chosen by its id. Any other flag shows an empty-slot layout and picture instead.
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

public class CleanCarTypeAdapter extends BaseAdapter {
  private Context context;
  private LayoutInflater inflater;
  List<CleanCarType> types;
  ListView listView;
  private CleanCarTypeHolder holder = null;
  private int               selectedIndex = -1;
  private CleanCarType      currentType;
  /**
   * Set once by the constructor and never changed in this class, so the highlighted row stays
   * fixed for the adapter's life.
   */
  private int highlightPosition;
  private View             cleanCarLayout;
  private Activity activity;
  public CleanCarTypeAdapter(Context context, List<CleanCarType> list,ListView listView,Activity activity,int hightPos){
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.types = list;
    this.listView = listView;
    this.activity = activity;
    highlightPosition = hightPos;
  }
  public int getCount() {
    return types.size();
  }
  public Object getItem(int position) {
    return types.get(position);
  }
  public long getItemId(int position) {
    return position;
  }
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.listview_cleancartype_item, null);
      cleanCarLayout = convertView.findViewById(R.id.cleancarlayout);
      // The holder field is shared by the adapter and reassigned on each call, so it only refers
      // to the row currently being bound.
      holder = new CleanCarTypeHolder(this);
      holder.nameView = (TextView)convertView.findViewById(R.id.clean_name);
      holder.typeView = (TextView)convertView.findViewById(R.id.clean_type);
      holder.carImage = (ImageView)convertView.findViewById(R.id.cleancartype_img);
      holder.typeTextLayout = convertView.findViewById(R.id.cleancartypetext);
      holder.nullLayout = convertView.findViewById(R.id.null_cleancartype);
      convertView.setTag(holder);
      // Screen adaptation runs only when a row is first inflated, not when it is reused.
      ScreenAdapter.adaptView(convertView);
    } else {
      holder = (CleanCarTypeHolder)convertView.getTag();
    }
    // The row being bound, which may be a recycled one, is highlighted or cleared.
    cleanCarLayout = convertView.findViewById(R.id.cleancarlayout);
    if (position == highlightPosition ){
      cleanCarLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_radius_bg));
    } else {
      cleanCarLayout.setBackgroundDrawable(null);
    }
    currentType = types.get(position);
    if (currentType.IsUseCleanCarType.equals("0")){
      holder.nullLayout.setVisibility(View.GONE);
      holder.typeTextLayout.setVisibility(View.VISIBLE);
      // Precondition: the description holds a colon with text after it. For example
      // "Wash:Standard" gives name "Wash" and type "Standard". Without that second part, reading
      // index 1 throws ArrayIndexOutOfBoundsException.
      String[] typeArr = currentType.CleanCarTypeDescribe.split("\\:");
      holder.nameView.setText(typeArr[0]);
      holder.typeView.setText(typeArr[1]);
      // Id "1" gets the first car picture; every other id, including unknown ones, gets the
      // second.
      if(currentType.CleanCarTypeId.equals("1"))
        holder.carImage.setImageDrawable(context.getResources().getDrawable(R.drawable.car1));
      else
        holder.carImage.setImageDrawable(context.getResources().getDrawable(R.drawable.car2));
    }else {
      holder.typeTextLayout.setVisibility(View.GONE);
      holder.nullLayout.setVisibility(View.VISIBLE);
      holder.carImage.setImageDrawable(context.getResources().getDrawable(R.drawable.car_null));
    }
    return convertView;
  }
}
