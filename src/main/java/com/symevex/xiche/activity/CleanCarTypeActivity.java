/*
 * Lets the user pick a wash car type from the list cached in App.cleanCarTypes. onCreate copies
 * that list, adds extra entries and binds the result to a CleanCarTypeAdapter, together with the
 * count passed in the intent. Taps go to CleanCarTypeItemClickListener.
 */
package com.symevex.xiche.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.adapter.CleanCarTypeAdapter;
import com.symevex.xiche.model.CleanCarType;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择净车车型
 */
public class CleanCarTypeActivity extends Activity {
	private TextView headText;
	protected View rootView;
	private Context context;
	private ListView listView;
	List<CleanCarType> carTypeList;
	private int carTypeCount;

	private CleanCarTypeAdapter adapter = null;

	public void doBack(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		setContentView(R.layout.activity_cleancartype);
		rootView = findViewById(R.id.cleancartypexml);

		// The extra must be present and its text a valid int; otherwise onCreate throws.
		carTypeCount = Integer.parseInt(getIntent().getSerializableExtra("cleancartypecount").toString());// 获取车型数量

		context = this;
		headText = (TextView) findViewById(R.id.headtext);
		headText.setText(R.string.selectcleancartype);

		carTypeList = new ArrayList<CleanCarType>();
		// The cached types are copied into a new list, so the additions below do not change
		// App.cleanCarTypes.
		if (App.cleanCarTypes != null) {
			carTypeList.addAll(App.cleanCarTypes);
		}
		CleanCarType cleanCarType = new CleanCarType();
		cleanCarType.IsUseCleanCarType = "1";
		// The same object is added three times, so the three extra rows share one instance and its
		// IsUseCleanCarType of "1".
		carTypeList.add(cleanCarType);
		carTypeList.add(cleanCarType);
		carTypeList.add(cleanCarType);
		listView = (ListView) findViewById(R.id.cleancartypeListView);
		listView.setOnItemClickListener(new CleanCarTypeItemClickListener(this));

		// With no cached types the adapter is never set and the list shows nothing, even though
		// three entries were added.
		if (App.cleanCarTypes != null && App.cleanCarTypes.size() > 0) {
			adapter = new CleanCarTypeAdapter(context, carTypeList, listView, this, carTypeCount);
			listView.setAdapter(adapter);
		}
		ScreenAdapter.adaptView(rootView);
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
