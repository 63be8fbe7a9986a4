/*
 * Plain holder for MainMapFragment's panel views. Its fields are filled after construction; the
 * constructor only allocates the star array, whose five slots start null.
 */
package com.symevex.xiche.fragments;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of the send-join panel: the cleaner who took the order. starImages always has
 * exactly five slots.
 */
class SendJoinViewHolder {
	final MainMapFragment owner;

	SendJoinViewHolder(MainMapFragment owner) {
		this.owner = owner;
		starImages = new ImageView[5];
	}

	TextView titleView;
	TextView companyView;
	ImageView[] starImages;
	TextView cleanerNameView;
	ImageButton callButton;
	TextView orderCountView;
}
