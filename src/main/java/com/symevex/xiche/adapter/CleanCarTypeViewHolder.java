package com.symevex.xiche.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the description text and radio image of one car wash type row.
 */
class CleanCarTypeViewHolder
{
	final CleanCarTypeAdapter2 adapter;
	TextView descriptionText;
	ImageView imageView;
	
	CleanCarTypeViewHolder(CleanCarTypeAdapter2 param){
		adapter=param;
	}
}
