/*
 * Settings screen. onCreate picks the voice icon from App.audioEnabled and gives each of six rows
 * (voice toggle, help, about, aboutRelativeLayout, share, logout) its own listener that holds this
 * activity. onResume closes the screen when App.needsRefresh is set and this class is the top
 * activity.
 */
package com.symevex.xiche.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;

public class SetView extends BaseActivity {

	private static final String TAG = SetView.class.getName();

	private TextView titleText;
	private RelativeLayout aboutItem;
	private LinearLayout exitLayout;
	private RelativeLayout shareLayout;
	ImageView voiceButton;
	Context context;
	private RelativeLayout helpLayout;
	private RelativeLayout aboutLayout;
	protected View rootView;

	public void doBack(View calledView) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		SystemUtils.keepScreenOn(this);
		setContentView(R.layout.set_view);
		rootView = findViewById(R.id.setview);
		titleText = (TextView) rootView.findViewById(R.id.headtext);
		titleText.setText(R.string.setview_title);

		voiceButton = (ImageView) findViewById(R.id.set_voice_btn);
		// The open or closed icon comes from App.audioEnabled as read when the screen is created.
		if (App.audioEnabled) {
			Drawable drawable = getBaseContext().getResources().getDrawable(
					R.drawable.set_voice_open);

			voiceButton.setImageDrawable(drawable);
		} else {
			Drawable drawable = getBaseContext().getResources().getDrawable(
					R.drawable.set_voice_close);

			voiceButton.setImageDrawable(drawable);
		}
		voiceButton.setOnClickListener(new SetViewVoiceToggleListener(this));

		helpLayout = (RelativeLayout) findViewById(R.id.set_help);
		helpLayout.setOnClickListener(new SetViewHelpListener(this));
		aboutItem = (RelativeLayout) findViewById(R.id.set_about);
		aboutItem.setOnClickListener(new SetViewAboutListener(this));
		aboutLayout = (RelativeLayout) findViewById(R.id.aboutRelativeLayout);
		// The aboutRelativeLayout row gets SetViewServerAddressListener, separate from the about
		// listener on set_about.
		aboutLayout.setOnClickListener(new SetViewServerAddressListener(this));
		shareLayout = (RelativeLayout) findViewById(R.id.set_share);
		shareLayout.setOnClickListener(new SetViewShareListener(this));

		exitLayout = (LinearLayout) findViewById(R.id.tv_exit);
		exitLayout.setOnClickListener(new SetViewLogoutListener(this));

		// Scaling runs last, once all rows are bound.
		ScreenAdapter.adaptView(rootView);
	}

	@Override
	protected void onPause() {
		super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
		// Both checks must hold: App.needsRefresh is set and the top activity's name equals TAG,
		// the fully qualified class name. An instance that resumes while not on top stays open.
		if (App.needsRefresh) {
			String topNa = SystemUtils.getTopActivity(getBaseContext());
			if (TAG.equals(topNa)) {
				finish();
			}
		}
	}
}
