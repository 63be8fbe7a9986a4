// Stand-in for Android-PullToRefresh's OnRefreshListener2 (names as the app calls them):
// a = pulled down from the start, b = pulled up from the end.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface i<V extends View> {
	void a(PullToRefreshBase<V> refreshView);

	void b(PullToRefreshBase<V> refreshView);
}
