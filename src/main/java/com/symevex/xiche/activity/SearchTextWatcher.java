/*
 * Connects the address box of SelectAddress to its place search. A change that passes the checks
 * resets the paging and result state held on the activity before searchInCity runs, so a new
 * keyword always starts from page 0 with an empty list.
 */
package com.symevex.xiche.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.symevex.xiche.adapter.AddressAdapter;

/**
 * Searches the places of the city for the text typed in the address box. The code fills the box
 * too (the located address, the address under the map's centre, each with its own search), so
 * only a change in the focused box, where the user types, starts a search.
 */
class SearchTextWatcher implements TextWatcher {
	final SelectAddress activity;

	SearchTextWatcher(SelectAddress activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A change that empties the box, or one made while the box has no focus, returns early and
		// leaves keyword, paging and the old rows as they were.
		if (s.length() == 0 || !activity.searchInput.isFocused()) {
			return;
		}
		activity.keyword = s.toString();
		activity.pageNum = 0;
		activity.addressList.clear();
		// the list empties at once, so a search that finds nothing leaves no old rows to tap
		activity.listView.setAdapter(new AddressAdapter(activity.addressList, activity.listView));
		activity.searchInCity(activity.city.length() > 0 ? activity.city : activity.defaultCity);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
