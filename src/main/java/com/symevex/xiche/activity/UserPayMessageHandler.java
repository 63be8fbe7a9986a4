/*
 * Turns socket replies for the pay screen into changes on UserPayView, whose fields it reads and
 * writes directly. m 4 / s 13 fills the page and sets prices, balance and memo; m 6 / s 1 starts
 * an Alipay or WeChat payment for the returned order id; m 6 / s 2 updates the balance after a
 * recharge; m 4 / s 14 ends the order and opens EvaluationActivity. The WeChat prepay request
 * reports back through PrepaySuccessListener and UserPayPrepayErrorListener, which get this
 * handler. A connection error stops the view's three timers.
 */
package com.symevex.xiche.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.symevex.xiche.App;
import com.symevex.xiche.R;
import com.symevex.xiche.bean.PayRecordWebScoketSendInfo;
import com.symevex.xiche.bean.PayWebScoketSendInfo;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.CleanCarType;
import com.symevex.xiche.wechat.PayRequestBuilder;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.ImageLoader;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkRequester;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.Map;

/**
 * 处理接收到的socket消息
 */
class UserPayMessageHandler extends Handler {
	/**
	 * UserPayPrepayErrorListener reaches the context and the dialog through this field.
	 */
	final UserPayView view;

	UserPayMessageHandler(UserPayView view) {
		this.view = view;
	}

	/**
	 * Dispatches socket messages by what. 1 is only logged. 2 carries a JSON frame routed on its
	 * m/s codes. 3 reports a connection error. Other values are ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		// Scratch locals shared by the branches; msgString holds the raw frame first, then is
		// reused for the order id, the new balance or the server message.
		String payOrderId,result,msgString,message,avatarUrl,paytype;
		Map<?, ?> map;
		
		PayRecordWebScoketSendInfo payRecord;
		WebScoketSendInfo webScoketSendInfo;
		PayWebScoketSendInfo payPageSendInfo;
		switch (msg.what) {
		
		// Logs the payload only; nothing on screen changes.
		case 1:
			Log.e("TAG 1_UserPayView",msg.obj+"   d");
			break;
		case 2:
			Log.e("TAG 2_UserPayView",msg.obj+"   dd");
			
			// The text is parsed once for the common m/s envelope; branches that need more parse
			// it again into their own typed reply.
			if (msg.obj.toString() != null) {
				if (msg.obj.toString().length() > 0) {
					msgString = msg.obj.toString();
					webScoketSendInfo = JsonUtils.parseWebSocketSendInfo(msgString);
					
					
					//界面信息
					if (webScoketSendInfo != null && webScoketSendInfo.m == 4 && webScoketSendInfo.s == 13) {
						// m 4 / s 13 holds the pay page data. The raw map is read first so a
						// non-"0" result can be shown before the typed parse.
						map = (Map<?,?>) webScoketSendInfo.d;
						
						result = (String) map.get("result");
						message = (String) map.get("msg");
						// The dialog closes before the result check, so it is gone on both the
						// failure and the success path.
						ProgressDialogHelper.dismissProgressDialog(view.progressDialog);
						
						if(!result.equals("0")){
							// The early return skips the typed parse and every view update below.
							ToastUtils.showToast(view.context, message);
							return;
						}
						
						// Parses the same frame again as a typed object. Its d must be present and
						// its own result "0", or a toast is shown and nothing below runs.
						payPageSendInfo = JsonUtils.parsePayWebSocketSendInfo(msgString);
						view.payPage=payPageSendInfo.d;
						if(view.payPage==null){
							ToastUtils.showToast(view.context, "服务器错误!");
							return;
						}
						if(!view.payPage.result.equals("0")){
							ToastUtils.showToast(view.context, "界面信息错误!");
							return;
						}
						
						view.personNameText.setText(view.payPage.CleanName);
						view.corporationText.setText(view.payPage.CompanyName);

						view.carNumberText.setText(view.payPage.UserCarNumer);
						// Starts from an empty CleanCarType, so if no entry in App.cleanCarTypes
						// matches CleanCarTypeId, the text and price come from that empty object.
						view.selectedCarType=new CleanCarType();
						
						// Linear search by id; the first match wins and ends the loop.
						for(int i=0;i<App.cleanCarTypes.size();i++){
							if(App.cleanCarTypes.get(i).CleanCarTypeId.equals(view.payPage.CleanCarTypeId)){
								view.selectedCarType=App.cleanCarTypes.get(i);
								break;
							}
						}
						
						view.cleanTypeText.setText(view.selectedCarType.CleanCarTypeDescribe);
						
						
						// The price comes from the matched car type, not from the page data.
						view.totalPrice=view.selectedCarType.CleanCarTypePrice;
						
						view.payValueText.setText(view.totalPrice);
						
						view.remarkText.setText(view.payPage.OrderRemark);
						// OrderNum is shown with the unit "单" appended, so 12 becomes "12单".
						view.dealCountText.setText(view.payPage.OrderNum+"单");
						
						// StarLv must be an integer string, or parseInt throws here.
						view.setStarLevel(Integer.parseInt(view.payPage.StarLv));
						
						// UserMoney goes into remainingBalance, the bank text and balance alike,
						// so all three start equal.
						view.remainingBalance=view.payPage.UserMoney;
						view.bankText.setText(view.remainingBalance);
						view.balance=view.remainingBalance;
						
						//设置头像
						avatarUrl="";
						// A non-empty App.headImageUrl wins over mer_head as the avatar URL. With
						// neither, an empty string is used.
						if (App.headImageUrl != null && !App.headImageUrl.equals("")) 
							avatarUrl=App.headImageUrl;
						else if(view.payPage!=null&&view.payPage.mer_head != null && !view.payPage.mer_head.equals("")){
							avatarUrl = view.payPage.mer_head;
						}
						// The tag is set before loading so that TagImageCallback can still find
						// the view by this tag. The placeholder stays up until a bitmap arrives.
						view.maskImage.setTag(avatarUrl);
						view.maskImage.setImageResource(R.drawable.head_pic);
						if (view.helper == null) {
							view.helper = new ImageLoader();
						}
						// TagImageCallback gets this handler so it can reach the view.
						view.helper.display(avatarUrl,
									view.maskImage, "91XiCheImg", (Activity) view.context, new TagImageCallback(this));
						
						/*
						 * 如果用户没有优惠券，不显示
						 */
						view.ticketMoney=view.payPage.CleanCarTicketsValue;
						view.ticketId=view.payPage.CleanCarTicketsId;
						// Ticket id "0" means the user has no coupon. The coupon value is then
						// forced to "0" and the unit label is hidden.
						if(view.payPage.CleanCarTicketsId.equals("0")){
							view.ticketMoney="0";
							view.ticketPayText.setText("无");
							view.ticketPayYuanText.setVisibility(View.GONE);
						}else{
							view.ticketPayText.setText(view.ticketMoney);
							view.ticketPayYuanText.setVisibility(View.VISIBLE);
						}
						
						// "余额支付：" is 5 chars, so the span covers the amount and the space but not
						// the final "元". For example, "余额支付：30 元" has length 9 and the span is
						// [5,8).
						view.calculatePayment(0);
						// The first child of payTypeSpinner is cast to TextView, so the spinner
						// must already have a TextView as its first child.
						TextView textView = (TextView) view.payTypeSpinner  
								.getChildAt(0);
							String money = "余额支付：" + view.balancePay + " 元";  
							SpannableStringBuilder style = new SpannableStringBuilder(  
									money); 
							// The whole label takes order_annotation_line; the span then recolours
							// the amount with paycount_color.
							textView.setTextColor(view.context.getResources().getColor(R.color.order_annotation_line));
							style.setSpan(new ForegroundColorSpan(view.context.getResources().getColor(R.color.paycount_color)), 5, money.length() - 1,  
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
							textView.setText(style);
							
						// memo is only set here. The 4/14 branch sends it as CleanId, so this
						// message has to arrive before that one.
						view.memo=view.payPage.CleanId;
						
					} else if (webScoketSendInfo != null && webScoketSendInfo.m == 6 && webScoketSendInfo.s == 1) {
						// m 6 / s 1 returns a pay order id. It is acted on only while UserPayView
						// is the top activity.
						String topActivity = SystemUtils
								.getTopActivity(view.context);
							// When another screen is on top, the frame is dropped and the dialog
							// stays open.
							if (topActivity != null && topActivity.equals(UserPayView.CLASS_NAME)) {
						
						map = (Map<?, ?>) webScoketSendInfo.d;
						payOrderId = (String) map.get("PayOrderId");
						paytype = (String) map.get("Type");
						msgString = payOrderId;
						// The dialog closes only once the top-activity check has passed.
						ProgressDialogHelper.dismissProgressDialog(view.progressDialog);
						
							// A missing id or "0" means no order was created.
							if(msgString!=null&&!msgString.equals("0")){
								// The amount is the totalPrice set from the car type on the 4/13
								// frame, so that frame has to be handled first.
								String payPrice = view.totalPrice;
								// Type is compared with the same refundStatuses values that
								// PayMethodChoiceListener passes to startPay.
								if (paytype.equals(ConstantValues.refundStatuses[0])) {
									//进行支付宝支付
									view.payByAlipay("91洗车充值", "91洗车充值", payPrice, msgString);	
								}	
								else if(paytype.equals(ConstantValues.refundStatuses[1])){
									// totalPrice must be a whole-number string. For example, "25"
									// becomes "2500", while "25.5" makes parseInt throw.
									String pay_pay_price = String.valueOf(Integer.parseInt(payPrice) * 100);
									// The amount in cents and the order id go into the pay URL;
									// this is the same order id the Alipay branch uses.
									String url = PayRequestBuilder.getInstance().buildPayUrl(
											"91洗车充值", pay_pay_price, msgString);
									Log.d(UserPayView.CLASS_NAME, "" + url);
									// This dialog is dismissed by PrepaySuccessListener or
									// UserPayPrepayErrorListener when the request completes.
									view.progressDialog = ProgressDialogHelper
											.showProgressDialog(view.context,
													R.string.app_name,
													R.string.apploadtext, null);
									// The Volley request runs asynchronously, so this handler
									// returns at once and the listeners finish the flow.
									NetworkRequester.getRequest(view.context, url,
											new PrepaySuccessListener(this),
											new UserPayPrepayErrorListener(this));
								}
								
							}else{
								// The toast is the only reaction; no view field changes.
								ToastUtils.showToastWithDuration(view.context,
										"服务器返回订单号失败!", 3);
							}
						}
						
					}else if(webScoketSendInfo != null && webScoketSendInfo.m == 6 && webScoketSendInfo.s == 2){
						// m 6 / s 2 is a recharge result. Success is result equal to
						// binaryValues[0]; otherwise the server msg is shown.
						payRecord=JsonUtils.parsePayRecordWebSocketSendInfo(msgString);
						String topActivity = SystemUtils
								.getTopActivity(view.context);
							if (topActivity != null && topActivity.equals(UserPayView.CLASS_NAME)) {
						if(payRecord.d.result.equals(ConstantValues.binaryValues[0])){
							msgString=payRecord.d.UserMoney;
							// An empty UserMoney leaves every view unchanged.
							if(msgString==null||msgString.equals("")){
								
							}else{
								// Both balance fields take the new amount before calculatePayment
								// runs for the current pay type.
								view.balance=view.remainingBalance=msgString;
								view.bankText.setText(view.balance);
								ToastUtils.showToastShort(view.context, "充值成功");
								// Redraws the spinner label for whichever pay type is currently
								// chosen.
								if(view.payTypeIndex==0){//使用余额
									view.calculatePayment(0);
									TextView textView = (TextView) view.payTypeSpinner  
											.getChildAt(0);
										String money = "余额支付：" + view.balancePay + " 元";  
										SpannableStringBuilder style = new SpannableStringBuilder(  
												money); 
										textView.setTextColor(view.context.getResources().getColor(R.color.order_annotation_line));
										style.setSpan(new ForegroundColorSpan(view.context.getResources().getColor(R.color.paycount_color)), 5, money.length() - 1,  
												Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
										textView.setText(style);
										// bankText is set again after the label, with the same
										// remainingBalance as above.
										view.bankText.setText(view.remainingBalance);
										// adaptView is applied to the relabelled TextView here,
										// but not on the first fill of the page.
										ScreenAdapter.adaptView(textView);
								}else{//使用现金
									// For pay type 1, cashPay is read after calculatePayment(1),
									// and the label "现金支付：" gets the same span from 5 to length-1.
									view.calculatePayment(1);
									Log.e("TAG", "nCount:"+view.payTypeSpinner.getChildCount());
									TextView textView = (TextView) view.payTypeSpinner  
											.getChildAt(0);
										String money = "现金支付：" + view.cashPay + " 元";  
										SpannableStringBuilder style = new SpannableStringBuilder(  
												money); 
										textView.setTextColor(view.context.getResources().getColor(R.color.order_annotation_line));
										style.setSpan(new ForegroundColorSpan(view.context.getResources().getColor(R.color.paycount_color)), 5, money.length() - 1,  
												Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
										textView.setText(style);
										
										ScreenAdapter.adaptView(textView);
										view.bankText.setText(view.remainingBalance);
								}
							}
							
						}else{
							// On failure the server's msg is shown and the balance stays
							// unchanged.
							msgString=payRecord.d.msg;
							ToastUtils.showToastShort(view.context, msgString);
						}
						}
					}else if (webScoketSendInfo != null && webScoketSendInfo.m == 4 && webScoketSendInfo.s == 14) {
						// m 4 / s 14 ends the order. Only result "0" clears App.orderId and moves
						// on to the evaluation page, finishing this one.
						map = (Map<?,?>) webScoketSendInfo.d;
						
						result = (String) map.get("result");
						message = (String) map.get("msg");
						// As in the 4/13 branch, the dialog closes before the result check, on
						// success and failure alike.
						ProgressDialogHelper.dismissProgressDialog(view.progressDialog);
						if(result!=null && result.equals("0")){
						// App.orderId is cleared before the hand-off, so it no longer holds this
						// order once the evaluation page opens.
						App.orderId="";
					
						//跳转到评价页面
						Bundle bundle = new Bundle();
						bundle.putString("UserID", App.userId);
						bundle.putString("OrderId", view.orderId);
						bundle.putString("CleanId", view.memo);
						Intent intent = new Intent(view.context,EvaluationActivity.class);  
						intent.putExtras(bundle);
						view.startActivity(intent);
						// finish() runs right after startActivity, so this screen is not kept
						// under the evaluation page.
						view.finish();
						}else{
							ToastUtils.showToast(view.context, message);
						}
					}
					
				}

				

			}
			break;
		case 3:
			// This branch passes the view itself to getTopActivity, while the other branches pass
			// view.context.
			String activityName = SystemUtils
					.getTopActivity(view);
			// Only acts when UserPayView is on top. In that case it stops all three timers and
			// closes the dialog.
			if (activityName != null
					&& activityName
							.equals(UserPayView.CLASS_NAME)) {
				// The class name comes first and obj is wrapped as "413-[...]"; for example, obj
				// "timeout" ends the text with "错误信息：413-[timeout]".
				String errorMsg = UserPayView.CLASS_NAME + "，请您联系服务人员，错误信息：413-["
						+ msg.obj.toString() + "]";
				ToastUtils.showToastLong(view.context,
						errorMsg);
				Logger.debug(errorMsg);
				if (view.queryTimer != null) {
					view.queryTimer.cancel();
					view.queryTimer = null;
				}
				if (view.payTimer != null) {
					view.payTimer.cancel();
					view.payTimer = null;
				}
				if(view.payStatusTimer != null){
					view.payStatusTimer.cancel();
					view.payStatusTimer = null;
				}
				// The dialog closes last, after all timers are stopped.
				ProgressDialogHelper.dismissProgressDialog(view.progressDialog);
			}
			break;
		default:
			break;
		}

	}
}
