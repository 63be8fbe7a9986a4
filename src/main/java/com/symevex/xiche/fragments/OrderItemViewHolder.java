package com.symevex.xiche.fragments;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one order row. carImages always has exactly five slots.
 */
class OrderItemViewHolder {
	final MainMapFragment owner;

	OrderItemViewHolder(MainMapFragment owner) {
		this.owner = owner;
		carImages = new ImageView[5];
	}

	TextView nameView;
	TextView timeView;
	ImageView[] carImages;
	TextView priceView;
	ImageButton cancelButton;
	TextView statusView;
}
