/*
 * Plain view holder with package-private fields that are filled after construction. Only the
 * back-reference to the EvaluationAdapter is fixed, and every view field starts null.
 */
package com.symevex.xiche.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches an evaluation row's views (phone, text, date and the five stars) in the row tag.
 */
class EvaluationHolder {
  final EvaluationAdapter adapter;
  TextView titleView;
  TextView infoView;
  TextView timeView;
  ImageView star1;
  ImageView star2;
  ImageView star3;
  ImageView star4;
  ImageView star5;

  EvaluationHolder(EvaluationAdapter evaluationAdapter) {
    this.adapter = evaluationAdapter;
  }
}
