/*
 * Caches a car row's text views and delete button so recycled rows rebind without repeated
 * lookups.
 */
package com.symevex.xiche.adapter;

import android.widget.Button;
import android.widget.TextView;

class MyCarHolder {
  final MyCarAdapter adapter;
  TextView typeView;
  TextView numberView;
  TextView colorView;
  Button   deleteButton;
  
  MyCarHolder(MyCarAdapter myCarAdapter) {
    this.adapter = myCarAdapter;
  }
}
