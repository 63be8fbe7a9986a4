/*
 * Handles taps on a car page's add button, opening the add-car screen or warning that the car
 * limit is reached.
 */
package com.symevex.xiche.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.symevex.xiche.activity.AddCarActivity;

class AddCarClickListener implements View.OnClickListener {
  final CarPagerAdapter owner;

  AddCarClickListener(CarPagerAdapter owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    // The size counts every list entry, including placeholder ones, so six entries of any kind
    // block adding.
    if (owner.cars.size() < 6) {
      Intent intent = new Intent(owner.context, AddCarActivity.class);
      ((Activity)owner.context).startActivityForResult(intent, 100);
    }else{
      Toast.makeText(owner.context, "亲，只能添加6辆汽车哦！",Toast.LENGTH_SHORT).show();
      
    }
  }
}
