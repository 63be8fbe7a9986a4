/*
 * Collects an order, made up of the chosen car, service type, address and remark, and sends it
 * through the connection that BaseActivity provides. onCreate needs an "orderInfo" extra for the
 * starting coordinates and address, fills the service-type list and the car pager from App state,
 * and registers the handler under the class name. Child screens report back through
 * onActivityResult, which rebuilds the car pager, changes the service type or address, re-enables
 * the submit buttons or closes this screen. submitOrder sends the order once and, unless the send
 * returns 2, keeps resending it on a timer that onDestroy cancels.
 */
package com.symevex.xiche.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.adapter.CarPagerAdapter;
import com.symevex.xiche.adapter.CleanCarTypePriceAdapter;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.fragments.MainMapFragment;
import com.symevex.xiche.model.OrderInfo;
import com.symevex.xiche.model.UserCar;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FillInOrderFormActivity extends BaseActivity{
	final static String className = FillInOrderFormActivity.class.getName();
	EditText remarkEditText;
	Button submitButton;
	Button advanceSubmitButton;
	Context context;
	private TextView headText;
	ArrayList<OrderInfo> orderInfos;

	private CleanCarTypePriceAdapter priceAdapter = null;
	TextView addressText;
	ProgressDialog progressDialog;
	int currentCarIndex=0;
	Timer timer;
	private ListView priceListView;
	String cleanCarTypeId;
	private TextView cleanCarTypeText;
	private View cleanCarLayout;
	private int orderState = 0;
	/**
	 * Index into App.cleanCarTypes of the chosen service type; onCreate starts it at 0 and result
	 * type "6" replaces it with the returned count.
	 */
	int cleanCarCount=0;
	/**
	 * Coordinates copied from the incoming orderInfo and sent unchanged with the order.
	 */
	String locationX;
	String locationY;
	protected View rootLayout;
	
	ViewPager orderPager; 

	 /**
	  * The caller supplies carId; the service type, address, remark and coordinates come from this
	  * activity's current state.
	  */
	 final void submitOrder(String carId) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			// User status moves to the third entry of statusCodes as soon as sending starts,
			// before any reply arrives.
			App.userStatus = ConstantValues.statusCodes[2];
			progressDialog = ProgressDialogHelper.showProgressDialog(context,
					R.string.app_name, R.string.apploadtext, null);
			final OrderInfo orderInfo = new OrderInfo();
			orderInfo.UserID = App.userId;
			orderInfo.OrderCarId = carId;
			orderInfo.CleanCarTypeId = cleanCarTypeId;
			orderInfo.OrderAddress = addressText.getText().toString();
			orderInfo.OrderRemark = remarkEditText.getText().toString();
			orderInfo.LocationX = locationX;
			orderInfo.LocationY = locationY;
			orderInfo.OrderPayType = "0";
			orderInfos.add(orderInfo);
			Log.d("", "=====订单信息："+JsonUtils.toJson(orderInfos));
			WebScoketSendInfo sendInfo = new WebScoketSendInfo();
			sendInfo.m = 4;
			sendInfo.s = 1;
			sendInfo.d = orderInfo;
			Logger.debug("发送cmd:" + JsonUtils.toJson(sendInfo));
			String json = JsonUtils.toJson(sendInfo);
			// A result of 2 ends here; any other value starts a timer that resends the same JSON
			// immediately and then every 2000 ms.
			int rst = sendMessage(json);
			Logger.debug("第1次发送，返回值：" + rst);
			if (rst != 2) {
				timer = new Timer();
				timer.scheduleAtFixedRate(new PaymentPollTask(this, json), 0,
						2000);
			}
		} else {
			ToastUtils.showToastLong(context, context.getString(R.string.poor_net_info));
			if(progressDialog != null){
				ProgressDialogHelper.dismissProgressDialog(progressDialog);
			}
		}
	}

	/**
	 * 返回键
	 * @param v
	 */
	public void doBack(View v) {
		// Leaving by this button or the system back key sets App.readyFlag to 1, while result type
		// "4" sets it to 0 before finishing.
		App.readyFlag=1;
		this.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("", "从上一个activity接收到数据");
		// 结果码
		switch (resultCode) {
		case RESULT_OK:
			String resulttype = data.getExtras().getString("resulttype");
			if (resulttype != null) {
				// 添加车辆
				if (resulttype.length() > 0 && resulttype.equals("1")) {
					if(App.userCars != null){
					// 取得UserCarId值
					String userCarId = data.getExtras().getString("UserCarId");
					List<UserCar> userCarList = new ArrayList<UserCar>();
					UserCar uc = new UserCar();
					if(App.userCars == null){
						userCarList.add(uc);
					}else{
						userCarList.addAll(App.userCars);
						userCarList.add(uc);
					}
					orderPager.setAdapter(new CarPagerAdapter(context, userCarList, orderPager));
					// 遍历车辆
					for(int i = 0;i<userCarList.size();i++){
						if(userCarList.get(i).UserCarId!=null && userCarList.get(i).UserCarId.equals(userCarId)){
							// 定位
							orderPager.setCurrentItem(i);
						}
					}
					}
				} else if (resulttype.length() > 0 && resulttype.equals("2")) {
					// 修改车辆
					String userCarId = data.getExtras().getString("UserCarId");
					if(App.userCars != null){
					List<UserCar> userCarList = new ArrayList<UserCar>();
					UserCar uc = new UserCar();
					if(App.userCars == null){
						userCarList.add(uc);
					}else{
						userCarList.addAll(App.userCars);
						userCarList.add(uc);
					}
					orderPager.setAdapter(new CarPagerAdapter(context, userCarList, orderPager));
					// 遍历车辆
					for(int i = 0;i<userCarList.size();i++){
						if(userCarList.get(i).UserCarId!=null && userCarList.get(i).UserCarId.equals(userCarId)){
							// 定位
							orderPager.setCurrentItem(i);
						}
					}
					}
				} else if (resulttype.length() > 0 && resulttype.equals("3")) {
					// Type "3" rebuilds the pager even when App.userCars is null and returns to
					// the first page.
					String userCarId = data.getExtras().getString("UserCarId");
					List<UserCar> userCarList = new ArrayList<UserCar>();
					UserCar uc = new UserCar();
					if(App.userCars == null){
						userCarList.add(uc);
					}else{
						userCarList.addAll(App.userCars);
						userCarList.add(uc);
					}
					orderPager.setAdapter(new CarPagerAdapter(context, userCarList, orderPager));
					orderPager.setCurrentItem(0);
				}else if (resulttype.length() > 0 && resulttype.equals("4")) {
					
					// Type "4" hands way=1 back to the caller, sets MainMapFragment.mapMode to 1
					// and closes this screen.
					App.readyFlag = 0;
					
					Intent intent = new Intent();
					intent.putExtra("way", "1");
					setResult(RESULT_OK, intent);
					MainMapFragment.mapMode = 1;
					this.finish();
				}else if (resulttype.length() > 0 && resulttype.equals("5")) {
					// Type "5" and a cancelled result both re-enable the two submit buttons.
					submitButton.setEnabled(true);
					advanceSubmitButton.setEnabled(true);
				}else if (resulttype.length() > 0 && resulttype.equals("6")) {
					cleanCarTypeId = data.getExtras().getString("cleanCarTypeid");
					cleanCarTypeText.setText(data.getExtras().getString("cleanCarTypeText"));
					// Integer.parseInt throws NumberFormatException unless the returned count is a
					// plain integer: "2" gives 2, but "2.0" fails.
					cleanCarCount=Integer.parseInt(data.getExtras().getString("cleancartypecount").toString());
				}
			}
			break;
		case RESULT_CANCELED:
			submitButton.setEnabled(true);
			advanceSubmitButton.setEnabled(true);
			break;
		// Custom result code 100 carries a picked address in the "address" extra.
		case 100:
			String address = data.getExtras().getString("address");
			addressText.setText(address);
			break;
		}
	}
	
	Handler handler = new FillInOrderMessageHandler(this);

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		App.readyFlag=1;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		context = this;
		cleanCarTypeId = null;
		// 读取订单信息
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Throws NullPointerException if the intent has no extras or no "orderInfo"; the layout is
		// set only after this read.
		OrderInfo oi = (OrderInfo) bundle.getSerializable("orderInfo");
		locationX = oi.LocationX;
		locationY = oi.LocationY;
		String address = oi.OrderAddress;
		setContentView(R.layout.activity_orderform);
		rootLayout = findViewById(R.id.fill_in_order_form);
		
		// 选择服务方式
		cleanCarLayout = findViewById(R.id.cleancar_LinearLayout);
		cleanCarLayout.setOnClickListener(new FillInOrderCarTypeClickListener(this));
		cleanCarTypeText = (TextView)findViewById(R.id.cleancartypetext);

		cleanCarCount=0;
		// Defaults to the first service type, so App.cleanCarTypes must hold at least one entry at
		// this point.
		cleanCarTypeId = App.cleanCarTypes.get(cleanCarCount).CleanCarTypeId;
		cleanCarTypeText.setText(App.cleanCarTypes.get(cleanCarCount).CleanCarTypeDescribe);
		

		headText = (TextView) rootLayout.findViewById(R.id.headtext);
		headText.setText(R.string.fillinorder_title);
		priceListView = (ListView) findViewById(R.id.priceListView);
		priceListView.setOnItemClickListener(new CarTypeItemClickListener(this));
		// 显示服务类型
		if (App.cleanCarTypes != null && App.cleanCarTypes.size() > 0) {
			priceAdapter = new CleanCarTypePriceAdapter(context, App.cleanCarTypes, priceListView, this, false);
			priceListView.setAdapter(priceAdapter);
		}
		
		orderPager = (ViewPager)findViewById(R.id.order_pager);
		// Pages are the user's cars plus one blank UserCar at the end: two saved cars give three
		// pages, and no saved cars give a single blank page.
		List<UserCar> userCarList = new ArrayList<UserCar>();
		UserCar uc = new UserCar();
		if(App.userCars == null){
			userCarList.add(uc);
		}else{
			userCarList.addAll(App.userCars);
			userCarList.add(uc);
		}
		orderPager.setAdapter(new CarPagerAdapter(context, userCarList, orderPager));
		// 初始化指向第一项
		orderPager.setCurrentItem(0);
		
		
		// 提交
		submitButton = (Button) findViewById(R.id.submit_btn);
		advanceSubmitButton = (Button) findViewById(R.id.advance_submit_btn);
		remarkEditText = (EditText) findViewById(R.id.et_remark);
		addressText = (TextView) findViewById(R.id.addinfo_address);
		addressText.setText(address);

		LinearLayout addinfo_address_LinearLayout = (LinearLayout)this.findViewById(R.id.addinfo_address_LinearLayout);
		addinfo_address_LinearLayout.setOnClickListener(new FillInOrderAddressClickListener(this));

		advanceSubmitButton.setOnClickListener(new FillInOrderNextClickListener(this));
		submitButton.setOnClickListener(new FillInOrderSubmitClickListener(this));

		// Routes replies to FillInOrderMessageHandler under this class name; onDestroy unregisters
		// it.
		connect(className, handler);
		// 屏幕适配
		ScreenAdapter.adaptView(rootLayout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown unregisters the handler, cancels any resend timer and dismisses the dialog, so
		// resends stop once the screen closes.
		unregister(className);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		ProgressDialogHelper.dismissProgressDialog(progressDialog);
		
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
