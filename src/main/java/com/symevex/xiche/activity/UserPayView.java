/*
 * Payment screen for one order, passed in as the orderid extra. onCreate binds the views,
 * registers callbackHandler under CLASS_NAME through connect, wires the listeners and a two-entry
 * pay-type spinner, then calls queryOrderInfo. queryOrderInfo, submitPaymentInfo and startPay
 * share one pattern: check the network, show a non-cancelable progress dialog, wrap a request bean
 * in WebScoketSendInfo, send it as JSON, and unless sendMessage returns 2, start a Timer that
 * re-runs a poll task every 2000 ms. Amounts are kept as whole-number strings: calculatePayment
 * splits totalPrice, and submitPaymentInfo sends that split.
 */
package com.symevex.xiche.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.pay.AlipayOrderInfo;
import com.symevex.xiche.bean.PaySubBean;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.CleanCarTicket;
import com.symevex.xiche.model.CleanCarType;
import com.symevex.xiche.model.PayMyMoney;
import com.symevex.xiche.model.UserInfo;
import com.symevex.xiche.model.UserPayPage;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;

public class UserPayView extends BaseActivity{
	/**
	 * This key is used both to connect the callback handler in onCreate and to unregister it in
	 * onDestroy, so the two must match.
	 */
	final static String CLASS_NAME = UserPayView.class.getName();
	TextView personNameText;//个人名称
	TextView corporationText;//公司
	TextView carNumberText;//车牌号
	TextView cleanTypeText;//洗车类型
	TextView remarkText;//备注
	TextView dealCountText;//金额
	TextView payValueText;//需要支付的金额
	TextView bankText;//银行
	TextView ticketPayText;//现金券支出
	TextView ticketPayYuanText;//"元";
	Spinner payTypeSpinner;//支付方式
	
	ImageView maskImage;//蒙板
	ProgressDialog progressDialog;//对话框
	UserPayPage payPage;//用户支付页面信息
	
	CleanCarType selectedCarType;//选中的信息
	String orderId;//订单id
	/**
	 * A value of 0 selects the balance branches and 1 selects the cash branches in
	 * onActivityResult and submitPaymentInfo; calculatePayment takes the same values as a
	 * parameter.
	 */
	int payTypeIndex=0;//支付类型
	/**
	 * All money fields are whole-number strings read with Integer.parseInt; a decimal or
	 * non-numeric value such as "12.5" makes calculatePayment throw NumberFormatException.
	 */
	String balancePay="0";//余额支付
	String cashPay="0";//现金支付
	String ticketMoney="0";//卡券支付
	String totalPrice="0";//总价
	/**
	 * Display value rewritten by calculatePayment from balance; the next call's comparisons read
	 * whatever this field holds at that time, not balance.
	 */
	String remainingBalance ="0";//余额
	/**
	 * Base amount from which calculatePayment derives remainingBalance.
	 */
	String balance="0";
	private ImageView personStar1;
	private ImageView personStar2;
	private ImageView personStar3;
	private ImageView personStar4;
	private ImageView personStar5;
	ArrayList<String> payTypes;//支付类型
	com.symevex.xiche.utils.ImageLoader helper;
	protected View rootView;
	Context context;
	/**
	 * Becomes "1" only when the ticket alone covers totalPrice; submitPaymentInfo then sends no
	 * balance or cash amount.
	 */
	private String ticketCoversAll="0";
    
	/**
	 * Each timer is created by one send method (query, submit or start pay), and onDestroy cancels
	 * and clears it.
	 */
	Timer queryTimer;
	Timer payTimer;
	Timer payStatusTimer;
	String memo="";
	
	/**
	 * Together with ticketMoney, a value of "0" here makes submitPaymentInfo report that no ticket
	 * is used.
	 */
	String ticketId="0";
	Handler queryHandler = new UserPayHandler(this);
	/**
	 * Lights the first starLevel stars and grays the rest, e.g. 3 lights stars 1 to 3 and grays 4
	 * and 5; any value outside 1 to 5, including 0, grays all five.
	 */
	void setStarLevel(int starLevel){
		if(starLevel==5){
			personStar1.setBackgroundResource(R.drawable.index_91_star_light);
			personStar2.setBackgroundResource(R.drawable.index_91_star_light);
			personStar3.setBackgroundResource(R.drawable.index_91_star_light);
			personStar4.setBackgroundResource(R.drawable.index_91_star_light);
			personStar5.setBackgroundResource(R.drawable.index_91_star_light);
		}else if(starLevel == 4){
			personStar1.setBackgroundResource(R.drawable.index_91_star_light);
			personStar2.setBackgroundResource(R.drawable.index_91_star_light);
			personStar3.setBackgroundResource(R.drawable.index_91_star_light);
			personStar4.setBackgroundResource(R.drawable.index_91_star_light);
			personStar5.setBackgroundResource(R.drawable.index_91_star_gary);
		}else if(starLevel == 3){
			personStar1.setBackgroundResource(R.drawable.index_91_star_light);
			personStar2.setBackgroundResource(R.drawable.index_91_star_light);
			personStar3.setBackgroundResource(R.drawable.index_91_star_light);
			personStar4.setBackgroundResource(R.drawable.index_91_star_gary);
			personStar5.setBackgroundResource(R.drawable.index_91_star_gary);
		}else if(starLevel == 2){
			personStar1.setBackgroundResource(R.drawable.index_91_star_light);
			personStar2.setBackgroundResource(R.drawable.index_91_star_light);
			personStar3.setBackgroundResource(R.drawable.index_91_star_gary);
			personStar4.setBackgroundResource(R.drawable.index_91_star_gary);
			personStar5.setBackgroundResource(R.drawable.index_91_star_gary);
		}else if(starLevel == 1){
			personStar1.setBackgroundResource(R.drawable.index_91_star_light);
			personStar2.setBackgroundResource(R.drawable.index_91_star_gary);
			personStar3.setBackgroundResource(R.drawable.index_91_star_gary);
			personStar4.setBackgroundResource(R.drawable.index_91_star_gary);
			personStar5.setBackgroundResource(R.drawable.index_91_star_gary);
		}else{
			personStar1.setBackgroundResource(R.drawable.index_91_star_gary);
			personStar2.setBackgroundResource(R.drawable.index_91_star_gary);
			personStar3.setBackgroundResource(R.drawable.index_91_star_gary);
			personStar4.setBackgroundResource(R.drawable.index_91_star_gary);
			personStar5.setBackgroundResource(R.drawable.index_91_star_gary);
		}
	}
	/**
	 * Must run after setContentView, since every lookup reads the user_pay_view layout;
	 * corporationText is hidden with INVISIBLE, which still keeps its space in the layout.
	 */
	private void bindViews(){
		//设置标题
		TextView txt = (TextView)findViewById(R.id.headtext);
		txt.setText(R.string.userpayview_title);
		
		personStar1 = (ImageView)findViewById(R.id.personstar1);
		personStar2 = (ImageView)findViewById(R.id.personstar2);
		personStar3 = (ImageView)findViewById(R.id.personstar3);
		personStar4 = (ImageView)findViewById(R.id.personstar4);
		personStar5= (ImageView)findViewById(R.id.personstar5);
		
		personNameText = (TextView)findViewById(R.id.tv_person_name);
		corporationText = (TextView)findViewById(R.id.tv_corporation);
		corporationText.setVisibility(View.INVISIBLE);
		
		carNumberText = (TextView)findViewById(R.id.tv_car_number);
		cleanTypeText = (TextView)findViewById(R.id.tv_clean_type);		
		remarkText = (TextView)findViewById(R.id.tv_remark);
		dealCountText = (TextView)findViewById(R.id.tv_deal_count);
		payValueText = (TextView)findViewById(R.id.ll_payvalue);
		bankText = (TextView)findViewById(R.id.tv_userbank);
		ticketPayText = (TextView)findViewById(R.id.ticket_pay);// 卡券支出
		ticketPayYuanText=(TextView)findViewById(R.id.ticket_payYuan);
	}	
	/**
	 * Dispatches on resultCode rather than requestCode; only 5, which carries a CleanCarTicket
	 * under selTicket, is handled, and every other result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode){	
		case  5 :
			//获取所选的卡券
			Bundle b = data.getExtras();
			CleanCarTicket theClean=(CleanCarTicket)b.get("selTicket");
			if(theClean!=null){
				this.ticketMoney=theClean.TicketMoney;
				this.ticketId=theClean.TicketId;
				ticketPayText.setText(ticketMoney);
				// Recalculates for the current pay type, then rewrites the spinner's first child
				// view directly, so the shown label reflects the amount after the ticket.
				if(payTypeIndex==0){
					this.calculatePayment(0);
				    TextView result=(TextView) payTypeSpinner.getChildAt(0);
				    String str="余额支付："+this.balancePay+" "+"\u5143";
					SpannableStringBuilder build=new SpannableStringBuilder(str);
					result.setTextColor(this.context.getResources().getColor(R.color.order_annotation_line));
				    // The label prefix is five characters, so the span runs from index 5 to just
				    // before the last character. For balancePay "20" the string has 9 characters,
				    // and indices 5 to 7 (the amount and the space) take paycount_color.
				    build.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.paycount_color)),5, str.length()-1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				    result.setText(build);	
				    // Both branches show remainingBalance in bankText; in cash mode it always
				    // equals balance.
				    bankText.setText(this.remainingBalance);
				}else{
					this.calculatePayment(1);
					Log.e("TAG", "nCount:"+payTypeSpinner.getChildCount());
					TextView result=(TextView) payTypeSpinner.getChildAt(0);
				    String str="现金支付："+this.cashPay+" "+"\u5143";
					SpannableStringBuilder build=new SpannableStringBuilder(str);
					result.setTextColor(this.context.getResources().getColor(R.color.order_annotation_line));
					build.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.paycount_color)),5, str.length()-1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				    result.setText(build);				 
				    bankText.setText(this.remainingBalance);
				}
			}else{
				ToastUtils.showToastWithDuration(this.context, "选择奖券是失败!", 3);
			}
			break;
		
		}
	}
    /**
     * Splits totalPrice for the given pay type (0 for balance, 1 for cash; other values change
     * nothing), writing balancePay or cashPay, remainingBalance and ticketCoversAll. The parameter
     * shadows the field payTypeIndex.
     */
    void  calculatePayment(int payTypeIndex){
    	if(payTypeIndex==0){
    		// Without a ticket, balance and remainingBalance of 50 against totalPrice 30 give
    		// balancePay "30" and remainingBalance 50-30 = "20". If the balance is short, the pay
    		// amount becomes the negated price, "-30".
    		if(this.ticketMoney.equals("0")){ //没用卡券
        		if(Integer.parseInt(this.remainingBalance)>=Integer.parseInt(this.totalPrice)){//余额大于消费金额，则全部显示余额支付
        			this.balancePay=this.totalPrice;
        			this.remainingBalance=String.valueOf(Integer.parseInt(balance)-Integer.parseInt(totalPrice));
        			this.ticketCoversAll="0";//没选择卡券，不用支付
        		}else{
        			this.balancePay=String.valueOf(-Integer.parseInt(this.totalPrice));	//余额，余额不够减去
        			this.ticketCoversAll="0";	//没选择卡券，不用支付	
        			this.remainingBalance=this.balance;			
        		}         		
        	}else{
        		// With a ticket: ticket 40 against price 30 sets ticketCoversAll to "1" and pays
        		// "0". Ticket 10 plus remainingBalance 50 pays 30-10 = "20" and leaves 50-20 =
        		// "30". Ticket 10 with remainingBalance 5 gives 10-30 = "-20".
        		if(Integer.parseInt(this.ticketMoney)>=Integer.parseInt(this.totalPrice)){//选了卡券，卡券够，则不用另外支付
        			this.balancePay="0";  //卡券够，选择卡券时，不用余额、现金支出
        			this.remainingBalance=this.balance;
        			this.ticketCoversAll="1";	//选择卡券，支付整个交易
        		}else if(Integer.parseInt(this.remainingBalance)+Integer.parseInt(this.ticketMoney)>=Integer.parseInt(this.totalPrice)){//余额+卡券大于消费金额则全部显示余额支付
        			this.balancePay=String.valueOf(Integer.parseInt(this.totalPrice)-Integer.parseInt(this.ticketMoney));
        			this.remainingBalance=String.valueOf(Integer.parseInt(balance)-Integer.parseInt(balancePay));//余额，余额不够减去		
        			this.ticketCoversAll="0";	
        		}else{  
        			this.balancePay=String.valueOf(Integer.parseInt(this.ticketMoney)-Integer.parseInt(this.totalPrice));        			
        			this.remainingBalance=this.balance;
        			this.ticketCoversAll="0";	
        		}
        	}	
    	}else if(payTypeIndex==1){
    		// The cash branches mirror the balance ones, but remainingBalance is always reset to
    		// balance, so paying cash never lowers the shown balance.
    		if(this.ticketMoney.equals("0")){ //没用卡券
        		if(Integer.parseInt(this.remainingBalance)>=Integer.parseInt(this.totalPrice)){//余额大于消费金额
        			this.cashPay=this.totalPrice;
        			this.remainingBalance=this.balance; 
        			this.ticketCoversAll="0";//没选择卡券，不用支付
        		}else{
        			this.cashPay=String.valueOf(-Integer.parseInt(this.totalPrice));	//余额，余额不够减去
        			this.remainingBalance=this.balance;
        			this.ticketCoversAll="0";	//没选择卡券，不用支付	
        		}         		
        	}else{
        		if(Integer.parseInt(this.ticketMoney)>=Integer.parseInt(this.totalPrice)){//选了卡券，卡券够，则不用另外支付
        			this.cashPay="0";  //卡券够，选择卡券时，不用余额、现金支出
        			this.remainingBalance=this.balance; 
        			this.ticketCoversAll="1";	//选择卡券，支付整个交易
        		}else if(Integer.parseInt(this.remainingBalance)+Integer.parseInt(this.ticketMoney)>=Integer.parseInt(this.totalPrice)){//余额+卡券大于消费金额
        			this.cashPay=String.valueOf(Integer.parseInt(this.totalPrice)-Integer.parseInt(this.ticketMoney));
        			this.remainingBalance=this.balance; 
        			this.ticketCoversAll="0";	
        		}else{  
        			this.cashPay=String.valueOf(Integer.parseInt(this.ticketMoney)-Integer.parseInt(this.totalPrice));
        			this.remainingBalance=this.balance;
        			this.ticketCoversAll="0";	
        		}
        	}		
    	}	
    }
	
	// 发送支付请求
	final void startPay(String payType){		
		// When offline, only a toast is shown and any open dialog is dismissed; nothing is sent
		// and no timer starts.
		if(!NetworkUtils.isNetworkAvailable(this.context)){
			ToastUtils.showToastLong(this.context, this.context.getString(R.string.poor_net_info));
			if(progressDialog!=null){
				ProgressDialogHelper.dismissProgressDialog(progressDialog);
			}
			return;
		}
		progressDialog = ProgressDialogHelper.showProgressDialog(context,R.string.app_name, R.string.apploadtext,null);
		ProgressDialogHelper.setDialogCancelable(progressDialog, false);
		// Sends the given payType and the full totalPrice, not the split from calculatePayment.
		PayMyMoney u = new PayMyMoney();
		u.UserID=App.userId;
		u.PayType = payType;
		u.PayCount=this.totalPrice;
		WebScoketSendInfo wsi = new WebScoketSendInfo();
		wsi.m = 6;
		wsi.s = 1;
		wsi.d = u;
		Logger.debug("发送UserPayView:"+JsonUtils.toJson(wsi));
		
		 String json = JsonUtils.toJson(wsi);
			int ret = sendMessage(json);
			Logger.debug("第1次发送，返回值："+ret);
			// When sendMessage returns anything but 2, UserPayStartPollTask gets the same JSON. It
			// runs at once and then every 2000 ms on payStatusTimer's background thread until the
			// timer is cancelled.
			if(ret!=2){
				payStatusTimer = new Timer();
				payStatusTimer.scheduleAtFixedRate(new UserPayStartPollTask(this,json), 0, 2000);
			}
	}
	// 查询订单明细信息
	private void queryOrderInfo(){
		if(!NetworkUtils.isNetworkAvailable(this.context)){
			ToastUtils.showToastLong(this.context, this.context.getString(R.string.poor_net_info));
			if(progressDialog!=null){
				ProgressDialogHelper.dismissProgressDialog(progressDialog);
			}
			return;
		}
		progressDialog = ProgressDialogHelper.showProgressDialog(context,R.string.app_name, R.string.apploadtext,null);
		ProgressDialogHelper.setDialogCancelable(progressDialog, false);
		// The request carries only the user id and the orderId read from the intent in onCreate.
		UserInfo u = new UserInfo();
		u.UserID=App.userId;
		u.OrderId=this.orderId;
		WebScoketSendInfo wsi = new WebScoketSendInfo();
		wsi.m = 4;
		wsi.s = 13;
		wsi.d = u;
		Logger.debug("发送UserPayView:"+JsonUtils.toJson(wsi));	
		
		 String json = JsonUtils.toJson(wsi);
			int ret = sendMessage(json);
			Logger.debug("第1次发送，返回值："+ret);
			// Same retry rule as startPay, with UserPayQueryPollTask on queryTimer.
			if(ret!=2){
				queryTimer = new Timer();
				queryTimer.scheduleAtFixedRate(new UserPayQueryPollTask(this,json), 0, 2000);
			}
	}
	/**
	 * Reads the split last left by calculatePayment; before any call, every amount is still the
	 * "0" default.
	 */
	final void submitPaymentInfo(){
		if(!NetworkUtils.isNetworkAvailable(this.context)){
			ToastUtils.showToastLong(this.context, this.context.getString(R.string.poor_net_info));
			if(progressDialog!=null){
				ProgressDialogHelper.dismissProgressDialog(progressDialog);
			}
			return;
		}
		progressDialog = ProgressDialogHelper.showProgressDialog(context,R.string.app_name, R.string.apploadtext,null);
		ProgressDialogHelper.setDialogCancelable(progressDialog, false);
		PaySubBean u2=new PaySubBean();
		u2.UserID=App.userId;
		u2.OrderId=this.orderId;
		// Sends the no-ticket flag "2" with ticket id "0" only when both ticketMoney and ticketId
		// are "0"; any other combination sends "1" with ticketId.
		if(this.ticketMoney.equals("0")&&this.ticketId.equals("0")){
			u2.IsUseTickets="2";
			u2.CleanCarTicketsId="0";
			
		}else{
			u2.IsUseTickets="1";//使用卡券
			u2.CleanCarTicketsId=this.ticketId;
		}
		// BalanceType starts as ticketCoversAll, which is kept only when the ticket covers
		// everything; otherwise it is overwritten with "0" for balance or "1" for cash.
		u2.BalanceType=this.ticketCoversAll;
		
		// When the ticket covers the price, IsUseBalance is "2" and UseBalance is "0". Otherwise
		// UseBalance is balancePay or cashPay according to payTypeIndex, so a negative split is
		// sent as it stands.
		if(this.ticketCoversAll.equals("1")){
			u2.IsUseBalance="2";
			u2.UseBalance="0";
		}else{//卡券不够
			u2.IsUseBalance="1";
			if(this.payTypeIndex==0){
				u2.UseBalance=this.balancePay;//余额使用金额
				u2.BalanceType="0";
			}else{
				u2.UseBalance=this.cashPay; //现金使用金额
				u2.BalanceType="1";
			}
		}
		WebScoketSendInfo wsi2 = new WebScoketSendInfo();
		wsi2.m = 4;
		wsi2.s = 14;
		wsi2.d =u2;
		Logger.debug("发送UserPayView:"+JsonUtils.toJson(wsi2));	
		
	   String json = JsonUtils.toJson(wsi2);
	   int ret = sendMessage(json);
	   Logger.debug("第1次发送，返回值："+ret);
	   // Same retry rule as startPay, with UserPaySubmitPollTask on payTimer.
	   if(ret!=2){
			payTimer = new Timer();
			payTimer.scheduleAtFixedRate(new UserPaySubmitPollTask(this,json), 0, 2000);
		}
	}	
	//------------------支付宝支付--------------------------------------
	public void payByAlipay(String Subject,String body,String price,String orderNo){
		// Builds and signs the order string, then appends the encoded sign in quotes and the sign
		// type, giving orderInfo&sign="..."&signType.
		String orderInfo = AlipayOrderInfo.buildOrderInfo(Subject, body, price,orderNo);
		Log.d("","=====orderInfo:"+orderInfo);
		String sign = AlipayOrderInfo.sign(orderInfo);
		Log.d("","=====sign:"+sign);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			// If encoding fails, the raw sign is appended unchanged.
			ex.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayOrderInfo.getSignType();
		// The pay call runs on a new thread through AlipayRunnable, off the UI thread.
		Runnable payRunnable = new AlipayRunnable(this,payInfo);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	//--------------消息回调通知-----------------    
    Handler callbackHandler = new UserPayMessageHandler(this);
	//-----------------生命周期------------------------    
			
	public void doBack(View v){finish();}
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		SystemUtils.keepScreenOn(this);
		setContentView(R.layout.user_pay_view);
		rootView=(LinearLayout)findViewById(R.id.user_pay_view);
		// 设置上下文
		this.context = this;
		// callbackHandler already exists here, because field initializers run before onCreate.
		this.connect(CLASS_NAME,callbackHandler);
		SystemUtils.cancelAllNotifications(this);
		// 绑定视图控件
		this.bindViews();
		// 接收参数
		this.orderId= (String) this.getIntent().getSerializableExtra("orderid");
		maskImage=(ImageView)this.findViewById(R.id.masker_headimg);		
		// 选择洗车卡
		this.findViewById(R.id.selCardLayout).setOnClickListener(
				new CleanCardLaunchListener(this));
		this.findViewById(R.id.selcardMore)
				.setOnClickListener(new CleanCardLaunchListener(this));
	    // 支付方式的点击
		this.findViewById(R.id.selpaytypemore).setOnClickListener(new PaymentRowClickListener(this));
		// 确定支付
		this.findViewById(R.id.surebtn).setOnClickListener(new PayViewActionListener(this));
		// 选择支付方式
		this.findViewById(R.id.selpaybtn).setOnClickListener(new PayMethodDialogListener(this));		
		// 支付方式选项
		this.payTypes = new ArrayList<String>();
		// Index 0 holds the balance label and index 1 the cash label, the same texts
		// onActivityResult writes for payTypeIndex 0 and 1.
		this.payTypes.add("余额支付");
		this.payTypes.add("现金支付");
		
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this.getBaseContext(),R.layout.item_paytype);
		// 添加支付方式
		for(int i=0;i<this.payTypes.size();i++){
			adapter.add(this.payTypes.get(i));
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 加载支付方式下拉框
		payTypeSpinner = (Spinner)this.findViewById(R.id.fillin_pay);
		payTypeSpinner.setAdapter(adapter);
		payTypeSpinner.setOnItemSelectedListener(new PayMethodSelectedListener(this));
		// Runs after orderId and context are set, because it sends orderId and uses context for
		// the network check, toast and dialog.
		this.queryOrderInfo();
		/*******make the views fill the screen******/
		ScreenAdapter.adaptView(rootView);
		/******make the views fill the screen end******/
	}

	//销毁事件
	protected void onDestroy(){
		// Unregisters with the same CLASS_NAME used in connect, dismisses any dialog, and cancels
		// and nulls each timer so no further poll runs are scheduled.
		super.onDestroy();
		this.unregister(CLASS_NAME);
		if(progressDialog!=null)
			progressDialog.dismiss();
		if(queryTimer!=null){
			queryTimer.cancel();
			queryTimer=null;
		}
		if(payTimer!=null){
			payTimer.cancel();
			payTimer=null;
		}
		if(payStatusTimer!=null){
			payStatusTimer.cancel();
			payStatusTimer=null;
		}
		
	}
	//屏蔽系统按键
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The back key returns true and is consumed, so the system back never leaves this screen;
		// doBack calls finish instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}else {
			return super.onKeyDown(keyCode, msg);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports pause and resume to the analytics agent so it can time the session.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
