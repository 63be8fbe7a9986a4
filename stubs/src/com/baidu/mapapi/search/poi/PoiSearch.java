// Stand-in for the Baidu Map SDK's PoiSearch. searchInCity answers from the stand-in's table of
// places (stubs/places.csv): those in the city whose name or address contains the keyword, 10 to
// a page (pageNum counts from 0), on the main looper after the call returns.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final int PAGE_SIZE = 10;

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(final PoiCitySearchOption option) {
		main.post(new Runnable() {
			public void run() {
				List<PoiInfo> found = new ArrayList<PoiInfo>();
				String city = option.city;
				String keyword = option.keyword;
				for (Places.Place p : Places.all()) {
					// The city check is a substring test either way, so an empty city string
					// matches every place; the SDK runs this search on its servers instead.
					boolean inCity = p.city.contains(city) || city.contains(p.city);
					if (inCity && keyword.length() > 0 && (p.name.contains(keyword) || p.address.contains(keyword))) {
						PoiInfo info = new PoiInfo();
						info.name = p.name;
						info.address = p.address;
						found.add(info);
					}
				}
				PoiResult result = new PoiResult();
				int from = option.pageNum * PAGE_SIZE;
				if (from < 0 || from >= found.size()) {
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} else {
					result.error = SearchResult.ERRORNO.NO_ERROR;
					result.totalPageNum = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
					result.allPoi = found.subList(from, Math.min(found.size(), from + PAGE_SIZE));
				}
				if (listener != null)
					listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		main.removeCallbacksAndMessages(null);
	}
}
