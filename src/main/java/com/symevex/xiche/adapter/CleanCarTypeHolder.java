/*
 * Caches one wash-type row's child views so getView can rebind a recycled row without repeated
 * view lookups.
 */
package com.symevex.xiche.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CleanCarTypeHolder {
  final CleanCarTypeAdapter adapter;
  TextView nameView;
  TextView typeView;
  ImageView carImage;
  View typeTextLayout;
  View nullLayout;
  
  CleanCarTypeHolder(CleanCarTypeAdapter cleanCarTypeAdapter) {
    this.adapter = cleanCarTypeAdapter;
  }
}
