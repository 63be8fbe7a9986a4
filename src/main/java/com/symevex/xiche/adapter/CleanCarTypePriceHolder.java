/*
 * Plain view holder that CleanCarTypePriceAdapter.getView stores as a row view's tag, so a
 * recycled row skips the findViewById lookups. The view fields start null until the adapter fills
 * them.
 */
package com.symevex.xiche.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the description text and radio image of one car wash type row.
 */
class CleanCarTypePriceHolder
{
	final CleanCarTypePriceAdapter adapter;
	TextView descriptionText;
	ImageView imageView;
	
	CleanCarTypePriceHolder(CleanCarTypePriceAdapter priceAdapter){
		adapter=priceAdapter;
	}
}
