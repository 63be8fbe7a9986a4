/*
 * On click, shares the fixed download page through WeChatShare when the WeChat client is
 * installed, and otherwise shows a short toast saying it is missing.
 */
package com.symevex.xiche.activity;

import android.view.View;
import android.widget.Toast;

import com.symevex.xiche.wechat.WeChatShare;
import com.symevex.xiche.utils.Logger;

class SetViewShareListener implements View.OnClickListener {

	private final SetView view;
	SetViewShareListener(SetView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("微信分享");
		if(WeChatShare.isInstalled())
		{
			WeChatShare.shareWebpage("http://dl.sample-host.example/dl/");
		}else
		{
			Toast.makeText(view.context, "您还没有安装微信客户端哦", Toast.LENGTH_SHORT).show();
		}
	}
	
}
