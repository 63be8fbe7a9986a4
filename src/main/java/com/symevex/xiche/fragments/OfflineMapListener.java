/*
 * Reacts to Baidu offline-map events. A download update passes its state value to the fragment's
 * offline map to fetch update info, a new offline map logs its count, and other event types are
 * ignored.
 */
package com.symevex.xiche.fragments;

import android.util.Log;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

class OfflineMapListener implements MKOfflineMapListener {
	
	final MainMapFragment owner;
	
	OfflineMapListener(MainMapFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
		{
			owner.offlineMap.getUpdateInfo(state);
		}
		break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
		{
			Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
		}
		break;
		}
	}
}
