// Stand-in for Android-PullToRefresh's ILoadingLayout: the text shown by the refresh indicator.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);
}
