/*
 * Shows evaluations in a pull-to-refresh list, one row per entry with the other party's phone
 * number, text, date and a five-star rating. Rows are recycled through a holder kept in the row
 * tag. getView stores the current row's holder in a shared field that setStarLevel then reads, so
 * setStarLevel must only run inside getView after that field is set. The star level arrives as
 * text and is parsed to an integer before the stars are drawn.
 */
package com.symevex.xiche.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symevex.xiche.R;
import com.symevex.xiche.model.UserPayEvaluation;
import com.symevex.xiche.utils.ScreenAdapter;

import java.util.List;

public class EvaluationAdapter extends BaseAdapter{
  private LayoutInflater inflater;
  private Context context;
  List<UserPayEvaluation> evaluations;
  PullToRefreshListView listView;
  /**
   * Holder of the row currently being bound; reassigned on each getView call and read by
   * setStarLevel.
   */
  private EvaluationHolder holder = null;
  private int               selectedIndex = -1;
  private UserPayEvaluation  currentEvaluation;
  protected View          listLayout;
  public EvaluationAdapter(Context context, List<UserPayEvaluation> evaluations,PullToRefreshListView listView){
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.evaluations = evaluations;
    this.listView = listView;
  }
  
  /**
   * Lights the first level stars and greys the rest on the current holder; for example 3 gives
   * light, light, light, grey, grey. Any value outside 1 to 5, including 0, negatives and values
   * above 5, greys all five.
   */
  private void setStarLevel(int level) {
    if (level == 5) {
      holder.star1.setBackgroundResource(R.drawable.index_91_star_light);
      holder.star2.setBackgroundResource(R.drawable.index_91_star_light);
      holder.star3.setBackgroundResource(R.drawable.index_91_star_light);
      holder.star4.setBackgroundResource(R.drawable.index_91_star_light);
      holder.star5.setBackgroundResource(R.drawable.index_91_star_light);

    } else if (level == 4) {
      holder.star1.setBackgroundResource(R.drawable.index_91_star_light);
      holder.star2.setBackgroundResource(R.drawable.index_91_star_light);
      holder.star3.setBackgroundResource(R.drawable.index_91_star_light);
      holder.star4.setBackgroundResource(R.drawable.index_91_star_light);
      holder.star5.setBackgroundResource(R.drawable.index_91_star_gary);
    } else if (level == 3) {
      holder.star1.setBackgroundResource(R.drawable.index_91_star_light);
      holder.star2.setBackgroundResource(R.drawable.index_91_star_light);
      holder.star3.setBackgroundResource(R.drawable.index_91_star_light);
      holder.star4.setBackgroundResource(R.drawable.index_91_star_gary);
      holder.star5.setBackgroundResource(R.drawable.index_91_star_gary);
    } else if (level == 2) {
    holder.star1.setBackgroundResource(R.drawable.index_91_star_light);
    holder.star2.setBackgroundResource(R.drawable.index_91_star_light);
    holder.star3.setBackgroundResource(R.drawable.index_91_star_gary);
    holder.star4.setBackgroundResource(R.drawable.index_91_star_gary);
    holder.star5.setBackgroundResource(R.drawable.index_91_star_gary);
    } else if (level == 1) {
      holder.star1.setBackgroundResource(R.drawable.index_91_star_light);
      holder.star2.setBackgroundResource(R.drawable.index_91_star_gary);
      holder.star3.setBackgroundResource(R.drawable.index_91_star_gary);
      holder.star4.setBackgroundResource(R.drawable.index_91_star_gary);
      holder.star5.setBackgroundResource(R.drawable.index_91_star_gary);
    } else{
      holder.star1.setBackgroundResource(R.drawable.index_91_star_gary);
      holder.star2.setBackgroundResource(R.drawable.index_91_star_gary);
      holder.star3.setBackgroundResource(R.drawable.index_91_star_gary);
      holder.star4.setBackgroundResource(R.drawable.index_91_star_gary);
      holder.star5.setBackgroundResource(R.drawable.index_91_star_gary);
    } 
      
  }
  
  public int getCount() {
    return evaluations.size();
  }
  public Object getItem(int position) {
    return evaluations.get(position);
  }
  public long getItemId(int position) {
    return position;
  }
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.listview_service_person, null);
      listLayout = convertView.findViewById(R.id.listviewserviceperson);
      holder = new EvaluationHolder(this);
      holder.titleView = (TextView)convertView.findViewById(R.id.title);
      holder.infoView = (TextView)convertView.findViewById(R.id.info);
      holder.timeView = (TextView)convertView.findViewById(R.id.time);
      holder.star1 = (ImageView)convertView.findViewById(R.id.personstar1);
      holder.star2 = (ImageView)convertView.findViewById(R.id.personstar2);
      holder.star3 = (ImageView)convertView.findViewById(R.id.personstar3);
      holder.star4 = (ImageView)convertView.findViewById(R.id.personstar4);
      holder.star5 = (ImageView)convertView.findViewById(R.id.personstar5);
      convertView.setTag(holder);
      // Only the inner layout, not the whole row, goes to ScreenAdapter, and only when the row is
      // first inflated.
      ScreenAdapter.adaptView(listLayout);
    } else {
      holder = (EvaluationHolder)convertView.getTag();
    }
    // The background is set on every bind, either to the colour or to transparent, so a recycled
    // row never keeps an earlier row's background.
    if (position == selectedIndex) {
      convertView.setBackgroundColor(convertView.getResources().getColor(R.color.fragment_item_time_color)); 
    }else{
      convertView.setBackgroundColor(Color.TRANSPARENT);
    }
    // Rewritten on every call and only used within this bind.
    currentEvaluation = evaluations.get(position);
    holder.titleView.setText(currentEvaluation.OtherUserPhoneNum);
    holder.infoView.setText(currentEvaluation.EvaluationInfo);
    holder.timeView.setText(currentEvaluation.EvaluationDate);
    // Null or empty levels skip setStarLevel, leaving a recycled row's stars as the previous entry
    // set them. A non-numeric level makes Integer.parseInt throw NumberFormatException.
    if (currentEvaluation.EvaluationStarLv!=null && !currentEvaluation.EvaluationStarLv.equals(""))
      setStarLevel(Integer.parseInt(currentEvaluation.EvaluationStarLv));
    return convertView;
  }

}
