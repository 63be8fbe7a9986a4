/*
 * Advances the owner's car pager by one page; ViewPager itself clamps the index to its last page.
 */
package com.symevex.xiche.adapter;

import android.view.View;

class NextCarClickListener implements View.OnClickListener {
  final CarPagerAdapter owner;

  NextCarClickListener(CarPagerAdapter owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    owner.pager.setCurrentItem(owner.pager.getCurrentItem() + 1);
  }
}
