/*
 * Shows a first-run guide as a pager over four fixed drawable images, with the adapter also given
 * the pager itself. The back key is swallowed so the guide cannot be left that way, and analytics
 * tracks pause and resume.
 */
package com.symevex.xiche;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.symevex.xiche.adapter.WelcomePagerAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {

	/**
	 * The array order is the page order; onCreate copies every element, so each added entry
	 * becomes another page.
	 */
	private int[] guideImages = { R.drawable.app_loading1, R.drawable.app_loading2, R.drawable.app_loading3, R.drawable.app_loading4 };

	private ViewPager viewPager;

	private WelcomePagerAdapter guideAdapter;

	private List<Integer> imageList = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		setContentView(R.layout.activity_welcome);
		viewPager = (ViewPager) this.findViewById(R.id.welcome_pager);

		// 引导开始，添加图片
		for (int i = 0; i < guideImages.length; i++) {
			imageList.add(guideImages[i]);
		}

		guideAdapter = new WelcomePagerAdapter(this, imageList, viewPager);
		viewPager.setAdapter(guideAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes back, so the guide stays on screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
