/*
 * Moves the owner's car pager back one page; at the first page ViewPager keeps the index at zero.
 */
package com.symevex.xiche.adapter;

import android.view.View;

class PrevCarClickListener implements View.OnClickListener {
  final CarPagerAdapter owner;

  PrevCarClickListener(CarPagerAdapter owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    owner.pager.setCurrentItem(owner.pager.getCurrentItem() - 1);
  }
}
