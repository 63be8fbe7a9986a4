/*
 * Shows every car brand from the bundled "car_series.csv" asset as a letter-indexed list that can
 * be searched, and passes a chosen car type back to the screen that opened it. initView calls
 * loadCarSeries, which parses the file once into the public static carSeriesMap of brand to series
 * names; CarModelActivity reads the same map. The brand keys become SortModel rows, which are
 * sorted and bound to a SortAdapter. The text watcher calls filterData to narrow the rows.
 * onActivityResult forwards a returned "addcartype" value upward and closes this screen.
 */
package com.symevex.xiche.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.symevex.xiche.R;
import com.symevex.xiche.model.SortModel;
import com.symevex.xiche.utils.BomAwareReader;
import com.symevex.xiche.utils.CharacterParser;
import com.symevex.xiche.utils.ClearEditText;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SideBar;
import com.symevex.xiche.utils.SortAdapter;
import com.symevex.xiche.utils.SortModelComparator;
import com.symevex.xiche.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarTypeActivity extends Activity {

	Context context;

	private TextView headText;

	protected View rootView;

	private List<SortModel> sortModelList;

	private CharacterParser characterParser;
	private SortModelComparator pinyinComparator;

	private SideBar sideBar;
	private TextView dialogText;

	ListView listView;
	SortAdapter adapter;
	private ClearEditText filterEdit; // 输入框
	/**
	 * Cache of the parsed CSV shared across instances; it stays null until loadCarSeries runs, and
	 * nothing here clears it.
	 */
	public static Map<String, List<String>> carSeriesMap = null;

	public void doBack(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("", "从上一个activity接收到数据");
		// Only RESULT_OK is handled; any other result code leaves this screen open.
		switch (resultCode) {
		case RESULT_OK:
			String addCarType = data.getExtras().getString("addcartype");
			Log.d("", "从上一个activity接收到result:" + addCarType);
			// An empty or missing value keeps this screen open; a non-empty one is put back under
			// the same key and returned to this activity's caller before it finishes.
			if (addCarType != null && addCarType.length() > 0) {

				Intent intent = new Intent();
				intent.putExtra("addcartype", addCarType);

				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		setContentView(R.layout.activity_cartype);
		rootView = findViewById(R.id.cartypexml);
		context = this;
		initView();
		ScreenAdapter.adaptView(rootView);
	}

	private void initView() {
		// 初始化顶部文本
		headText = (TextView) findViewById(R.id.headtext);
		headText.setText(R.string.cartype_brand);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new SortModelComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new CarTypeLetterListener(this));

		listView = (ListView) findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new CarBrandItemClickListener(this));
		// 根据a-z进行排序源数据
		try {
			sortModelList = convertToSortModels(loadCarSeries());
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Collections.sort(sortModelList, pinyinComparator);
		adapter = new SortAdapter(this, sortModelList);
		listView.setAdapter(adapter);

		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		filterEdit.addTextChangedListener(new CarTypeFilterWatcher(this));
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param seriesMap 品牌与车系表
	 */
	private List<SortModel> convertToSortModels(Map<String, List<String>> seriesMap) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		// HashMap key order is unspecified, so the rows only get a stable order from the sort in
		// initView.
		Iterator iterator = seriesMap.keySet().iterator();
		while (iterator.hasNext()) {
			SortModel sortModel = new SortModel();
			String key = (String) iterator.next();

			sortModel.setName(key); // 设置品牌名称
			// 取出名称拼音的首字母
			String pinyin = characterParser.getSelling(key);
			// Same rule as the brand rows: the upper-cased first character of getSelling's result
			// if it is A–Z, else "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);

		}

		// A trailing "其他" row under "#" is always added, so n brands give n + 1 rows.
		SortModel otherCound = new SortModel();
		otherCound.setName("其他");
		otherCound.setSortLetters("#");
		mSortList.add(otherCound);

		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr 过滤文本
	 */
	void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// Empty filter text reuses sortModelList itself, so the sort below reorders the master
		// list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sortModelList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : sortModelList) {
				String name = sortModel.getName();
				// A brand is kept when the text appears in its name or starts getSelling's result
				// for the name.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateData(filterDateList);
	}

	private Map<String, List<String>> loadCarSeries() throws IOException {
		// 车系表，key是品牌，value是包含所有车系的队列
		if (carSeriesMap == null) {
			carSeriesMap = new HashMap<String, List<String>>();

			InputStream inputStream = context.getAssets().open("car_series.csv");

			// The stream is decoded with the platform's default charset through BomAwareReader, so
			// the asset's encoding must match it.
			BufferedReader reader = new BufferedReader(new BomAwareReader(inputStream, Charset.defaultCharset().name()));
			String line = null;

			while ((line = reader.readLine()) != null) {
				String[] strs;

				if (line != null) {
					// Each line is split on commas; column 0 is the brand key and column 1 one
					// series name, and any further columns are ignored.
					strs = line.split(",");
				} else {
					strs = null;
				}

				// A brand seen for the first time gets a new one-element list, and repeats append
				// to it. For lines "A,X", "A,Y", "B,Z" the map ends as A→[X, Y] and B→[Z], keeping
				// file order within each brand.
				if (carSeriesMap == null || carSeriesMap.size() <= 0 || carSeriesMap.get(strs[0]) == null) {
					List<String> strSeries = new ArrayList<String>();
					strSeries.add(strs[1]);
					carSeriesMap.put(strs[0], strSeries);
				} else {
					carSeriesMap.get(strs[0]).add(strs[1]);
				}

			}

			reader.close();
			return carSeriesMap;
		} else {
			return carSeriesMap;
		}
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
