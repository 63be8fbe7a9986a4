/*
 * Caches an address row's two TextViews and its owning adapter for reuse.
 */
package com.symevex.xiche.adapter;

import android.widget.TextView;

class AddressViewHolder
{
	final AddressAdapter adapter;
	TextView nameText;
	TextView addressText;
	
	AddressViewHolder(AddressAdapter addressAdapter){
		adapter=addressAdapter;
	}
}
