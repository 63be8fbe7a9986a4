/*
 * Builds the user's personal page. It inflates the layout, shows App.userPhone and lists prices
 * from App.cleanCarTypes. It then wires four rows to click listeners, each of which holds this
 * fragment and starts one activity through it: SetView, MyCar, MyWalletView or
 * CleanCarPriceActivity.
 */
package com.symevex.xiche.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symevex.xiche.App;
import com.symevex.xiche.MainActivity;
import com.symevex.xiche.R;
import com.symevex.xiche.adapter.CleanCarTypePriceAdapter;
import com.symevex.xiche.utils.ScreenAdapter;

public class UserInfoFragment extends WebSocketFragment { // 用户的个人中心界面


	private TextView phoneView;
	private ListView priceListView;

	/**
	 * Stays null when App.cleanCarTypes is null or empty, and in that case the price list gets no
	 * adapter and shows nothing.
	 */
	private CleanCarTypePriceAdapter priceAdapter = null;

	LinearLayout settingsLayout;
    LinearLayout carLayout;
    LinearLayout bankLayout;
    LinearLayout cleanPriceLayout;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_userinfo, null);
		phoneView = (TextView) view.findViewById(R.id.user_phonenum);
		phoneView.setText(App.userPhone);
		priceListView=(ListView) view.findViewById(R.id.priceListView);
		if (App.cleanCarTypes != null && App.cleanCarTypes.size() > 0) {
			priceAdapter = new CleanCarTypePriceAdapter(MainActivity.instance,
					App.cleanCarTypes, priceListView, (Activity) MainActivity.instance,true);
			priceListView.setAdapter(priceAdapter);
		}

        settingsLayout = (LinearLayout) view.findViewById(R.id.user_set);
        // Each listener calls startActivity on this fragment, so its click works only while the
        // fragment is attached to an activity.
        settingsLayout.setOnClickListener(new SettingsClickListener(this));

        carLayout = (LinearLayout) view.findViewById(R.id.user_car);
        carLayout.setOnClickListener(new MyCarClickListener(this));

        bankLayout = (LinearLayout) view.findViewById(R.id.user_bank);
        bankLayout.setOnClickListener(new WalletClickListener(this));

        cleanPriceLayout = (LinearLayout) view.findViewById(R.id.cleancarprice);
        cleanPriceLayout.setOnClickListener(new CleanCarPriceClickListener(this));

        // ScreenAdapter.adaptView runs on the finished, fully wired view tree just before the tree
        // is returned.
        ScreenAdapter.adaptView(view);
		return view;
	}

}
