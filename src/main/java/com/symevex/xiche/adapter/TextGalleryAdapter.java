/*
 * Supplies centred black text rows for a TosGallery from a string array, one row per element. Each
 * row is a plain TextView 35 dip tall, with the height converted to pixels once at construction.
 * The view is reused when the gallery passes back an earlier one. A null array yields zero rows.
 */
package com.symevex.xiche.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.widget.TosGallery;

public class TextGalleryAdapter extends BaseAdapter {
  private Context context;
  /**
   * Starts as 35 dip and holds pixels once the constructor converts it; at density 2.0 it becomes
   * 70.
   */
  int             itemHeight = 35;
  private String[] items;

  public TextGalleryAdapter(Context context, String[] list) {
    itemHeight = (int) dipToPixels(context, itemHeight);
    this.items = list;
    this.context = context;
  }

  /** 将dip值转换成像素值 */
  public static float dipToPixels(Context context, float dipValue) {
    // Multiplies by the display density. The constructor's cast then truncates, so 35 dip at
    // density 1.5 gives 52.5 and then 52 pixels.
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return metrics.density * dipValue;
  }

  public int getCount() {
    return (items != null) ? items.length : 0;
  }

  public Object getItem(int position) {
    // Returns null here and id 0 below for every position, so callers must work from the position
    // alone.
    return null;
  }

  public long getItemId(int position) {
    return 0;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    TextView textview = null;
    if (convertView == null) {
      textview = new TextView(context);
      textview.setTextColor(Color.BLACK);
      textview.setLayoutParams(new TosGallery.LayoutParams(
          ViewGroup.LayoutParams.FILL_PARENT, itemHeight));
      textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
      textview.setGravity(Gravity.CENTER);
      convertView = textview;
    } else {
      textview = (TextView) convertView;
    }
    textview.setText(String.valueOf(items[position]));
    // Runs on every bind, for recycled rows as well as new ones.
    ScreenAdapter.adaptView(convertView);
    return convertView;
  }
}
