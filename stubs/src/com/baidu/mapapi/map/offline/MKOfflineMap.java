// Stand-in for the Baidu Map SDK's offline map: there are no offline packages to download or
// report, so it holds none and never calls its listener.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_NEW_OFFLINE = 6;

	private MKOfflineMapListener listener;

	public MKOfflineMap() {
	}

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return null;
	}

	public MKOLUpdateElement getUpdateInfo(int cityId) {
		return null;
	}

	public void destroy() {
		listener = null;
	}
}
