/*
 * Lists the car series of one brand as a letter-indexed list that can be searched. onCreate reads
 * the brand from the "Name" extra. initView looks that brand up in the static map that
 * CarTypeActivity fills, turns each series into a SortModel with an index letter, sorts the rows
 * with SortModelComparator and binds them to a SortAdapter. The side bar, item-click and
 * text-watcher helpers all receive this activity. The watcher calls filterData, which pushes a
 * filtered, re-sorted subset to the same adapter.
 */
package com.symevex.xiche.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.symevex.xiche.R;
import com.symevex.xiche.model.SortModel;
import com.symevex.xiche.utils.CharacterParser;
import com.symevex.xiche.utils.ClearEditText;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SideBar;
import com.symevex.xiche.utils.SortAdapter;
import com.symevex.xiche.utils.SortModelComparator;
import com.symevex.xiche.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarModelActivity extends Activity {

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
	String brandName;

	public void doBack(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		setContentView(R.layout.activity_cartype);
		rootView = findViewById(R.id.cartypexml);
		context = this;

		// The extra is read only once; without it brandName stays null and the list comes out
		// empty.
		if (getIntent().getStringExtra("Name") != null) {
			brandName = getIntent().getStringExtra("Name");
		}

		initView();
		ScreenAdapter.adaptView(rootView);
	}

	private void initView() {
		// 初始化顶部文本
		headText = (TextView) findViewById(R.id.headtext);
		headText.setText(R.string.cartype_model);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new SortModelComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new CarModelLetterListener(this));

		listView = (ListView) findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new CarModelItemClickListener(this));

		// 根据a-z进行排序源数据
		try {

			// Only CarTypeActivity.loadCarSeries fills this map, so this screen relies on the
			// brand screen having run earlier in the same process; if the map is null, no rows are
			// shown, not even the "其他" row.
			if (CarTypeActivity.carSeriesMap == null || brandName == null || brandName.equals("")) {
				sortModelList = new ArrayList<SortModel>(); // no series to show
			} else {
				sortModelList = convertToSortModels(CarTypeActivity.carSeriesMap.get(brandName));
			}
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}
		// Sorting runs after the try block, so both branches above must leave sortModelList
		// non-null.
		Collections.sort(sortModelList, pinyinComparator);
		adapter = new SortAdapter(this, sortModelList);
		listView.setAdapter(adapter);

		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		filterEdit.addTextChangedListener(new CarModelFilterWatcher(this));
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date 车系名称列表
	 */
	private List<SortModel> convertToSortModels(List<String> date) {
		// Each name becomes one row. Its index letter is the upper-cased first character of
		// getSelling's result when that is A–Z, and "#" otherwise; a result starting with "b"
		// gives "B", one starting with "2" gives "#".
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i)); // 设置车系名称
			// 取出名称拼音的首字母
			String pinyin = characterParser.getSelling(date.get(i));
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}

		// A fixed "其他" row under "#" is added after the real series, so n names give n + 1 rows.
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

		// Empty text reuses the master list object itself, so the sort below reorders
		// sortModelList in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sortModelList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : sortModelList) {
				String name = sortModel.getName();
				// A row is kept when the typed text appears anywhere in the name or is a prefix of
				// getSelling's result for that name.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateData(filterDateList);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume calls are paired with the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
