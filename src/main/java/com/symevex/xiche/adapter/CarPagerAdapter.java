/*
 * Feeds a ViewPager one page per entry in a shared car list, building each page on demand from the
 * car layout. A null entry, or one with no car id, becomes an add-car page whose button starts the
 * add-car flow; other entries show type and plate. Arrow buttons on each page move the same pager
 * back or forward through listeners that read this adapter's package-visible fields.
 */
package com.symevex.xiche.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.xiche.R;
import com.symevex.xiche.model.UserCar;

import java.util.List;

public class CarPagerAdapter extends PagerAdapter {

  private LayoutInflater inflater;
  Context                context;
  List<UserCar>          cars;
  ViewPager              pager;
  private UserCar        currentCar;

  public CarPagerAdapter(Context context, List<UserCar> cars, ViewPager pager) {
    this.context = context;
    this.cars = cars;
    this.pager = pager;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return cars.size();
  }

  @Override
  public int getItemPosition(Object object) {
    // Reporting every page as gone makes the pager destroy and rebuild all pages on each data
    // change, so list edits always show.
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    return createPage(container, position);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  public View createPage(ViewGroup container, int position) {
    View pageview = inflater.inflate(R.layout.view_mycar, null);
    ImageView leftMoveBtn = (ImageView) pageview
        .findViewById(R.id.car_leftmove_btn);
    ImageView rightMoveBtn = (ImageView) pageview
        .findViewById(R.id.car_rightmove_btn);
    TextView infoView = (TextView) pageview.findViewById(R.id.tv_car_info);
    ImageView carImage = (ImageView) pageview.findViewById(R.id.iv_user_car);
    // Overwritten on every page build, so it holds only the most recently built car.
    currentCar = cars.get(position);
    if ((currentCar == null) || (currentCar.UserCarId == null)) {
      carImage.setVisibility(View.GONE);
      // A lone placeholder hides both arrows; with other cars present only the right arrow is
      // hidden, leaving the left one to step back.
      if (cars.size() == 1) {
        leftMoveBtn.setVisibility(View.GONE);
      }
      rightMoveBtn.setVisibility(View.GONE);
      infoView.setText(R.string.onclickaddcar);
      ImageView addCarBtn = (ImageView) pageview.findViewById(R.id.add_car_btn);
      addCarBtn.setOnClickListener(new AddCarClickListener(this));
    } else {
      infoView.setText(currentCar.UserCarType + "  " + currentCar.UserCarNumer);
      ImageView addCarBtn = (ImageView) pageview.findViewById(R.id.add_car_btn);
      addCarBtn.setVisibility(View.GONE);
      // The first page hides the left arrow and the last hides the right; position 0 takes the
      // first branch even when it is also the last.
      if (position == 0) {
        leftMoveBtn.setVisibility(View.GONE);
      } else if (position == cars.size() - 1)
        rightMoveBtn.setVisibility(View.GONE);
    }
    leftMoveBtn.setOnClickListener(new PrevCarClickListener(this));
    rightMoveBtn.setOnClickListener(new NextCarClickListener(this));
    // The pager expects the page to be added here; destroyItem removes the same view again.
    container.addView(pageview);
    return pageview;
  }
}
