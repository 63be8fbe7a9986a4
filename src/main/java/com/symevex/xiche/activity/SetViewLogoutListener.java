/*
 * Logs the user out: disconnects and closes the socket if one exists, clears the stored passcode,
 * resets session values, has App finish its activities, then starts the login screen and finishes
 * this view.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.PreferenceUtils;

class SetViewLogoutListener implements View.OnClickListener {

	private final SetView view;
	SetViewLogoutListener(SetView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("退出登录");
		if(App.webSocket != null){
			try{
				// Any exception from disconnecting or closing is printed and ignored, so the rest
				// of the logout still runs.
				this.view.disconnect();//失去连接
				App.webSocket.close();//关闭连接
			}catch(Exception e){e.printStackTrace();}
		}
		//清除用户信息
		PreferenceUtils.putUserString(this.view.context, "passcode", null);
		//各变量重置
		App.resetSession();
		App.getInstance().finishAllActivities();
		
		//重定向页面至登录页面
		
		Intent intent = new Intent();
		intent.setClass(view, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.view.startActivity(intent);
		this.view.finish();
	
	}
	
}
