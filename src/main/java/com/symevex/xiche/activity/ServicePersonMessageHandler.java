/*
 * Receives socket events for ServicePersonActivity and writes straight into its fields: the
 * evaluations list, pageNumber, the adapter, the layouts and the timer. what 2 carries a JSON
 * reply that builds or extends the evaluation list, then startLoadThread(0) is called; what 3 is a
 * connection error that stops the send timer; what 1 is only logged. The handler reads loadType,
 * pageSize and progressDialog from the activity as they stand when the reply arrives.
 */
package com.symevex.xiche.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.adapter.EvaluationAdapter;
import com.symevex.xiche.bean.DriverWebScoketSendInfo;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.UserPayEvaluation;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Handles replies for the evaluation list. Any exception in a branch is caught and printed, so a
 * bad reply leaves the screen as it was.
 */
class ServicePersonMessageHandler extends Handler{

	private final ServicePersonActivity activity;
	ServicePersonMessageHandler(ServicePersonActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		try 
		{
			// Read before the switch because case 3 ignores the message when another activity is
			// on top.
			String actiName = SystemUtils.getTopActivity(activity.activity);
			switch (msg.what) 
			{
				case 1:
					Log.e("TAG 1_Login", msg.obj+"   d");
					break;

				case 2:
					Log.e("TAG 2_Login", msg.obj+"   dd");
					if(msg.obj.toString()!=null&&msg.obj.toString().length()>0){
						String result=msg.obj.toString();
						WebScoketSendInfo sendInfo=JsonUtils.parseWebSocketSendInfo(result);
						// Only a reply with messageCode 4 and status 17 touches the list; anything
						// else is dropped without feedback.
						if(sendInfo!=null&&sendInfo.m==4&&sendInfo.s==17){
							// The literal "nil" means no records. The list is shown with the
							// evaluations already held and nothing is added.
							if (sendInfo.d.toString()!=null&&sendInfo.d.toString().equals("nil")) {  
								
								if(activity.progressDialog!=null)
									ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);
								
								// The list is shown and both the refresh and load layouts are
								// hidden, the same end state as on the filled path.
								activity.pullListLayout.setVisibility(View.VISIBLE);
								activity.refLayout.setVisibility(View.GONE);
								activity.updateLoadLayout.setVisibility(View.GONE);
								
								// The adapter is rebuilt over the unchanged evaluations so the
								// list view shows what is held.
								activity.adapter = new EvaluationAdapter(activity.activity, activity.evaluations, activity.reviewList);
								activity.reviewList.setAdapter(activity.adapter);
								activity.adapter.notifyDataSetChanged();
								// startLoadThread(0) runs on both the "nil" path and the filled
								// path.
								activity.startLoadThread(0);
							}else {
								if(sendInfo.d.toString()!=null){
									
									if(activity.progressDialog!=null)
										ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);
									
									// The same text is parsed a second time as the driver reply
									// type to reach d.driverOrderList; a null parse skips the
									// layout changes below.
									DriverWebScoketSendInfo driverInfo=JsonUtils.parseDriverWebSocketSendInfo(result);
									if(driverInfo!=null){
										// Only a non-empty driverOrderList changes evaluations or
										// pageNumber; an empty one goes straight to the layout
										// reset below.
										ArrayList<UserPayEvaluation> others=driverInfo.d.driverOrderList;
										if(others!=null&&others.size()>0){
											// A pull-up load (loadType 2) appends only when the
											// held list fills every loaded page. For example,
											// pageNumber 2 with pageSize 10 needs at least 20
											// items. Otherwise this page replaces the list.
											if(activity.loadType==2&&(activity.evaluations!=null)&&(activity.evaluations.size()>0)){
												
												if(activity.evaluations.size()>=activity.pageNumber*activity.pageSize)
												{
													// If the held list is shorter than
													// pageNumber*pageSize, this page is not added and
													// the adapter stays as it was.
													activity.evaluations.addAll(others);
												}
											}else {
												// A fresh list and adapter replace the old ones, so
												// any loadType other than 2, or an empty held list,
												// starts over from this page.
												activity.evaluations=new ArrayList<UserPayEvaluation>();
												activity.evaluations.addAll(others);
												activity.adapter = new EvaluationAdapter(activity.activity, activity.evaluations, activity.reviewList);
												activity.reviewList.setAdapter(activity.adapter);
											}
											// This equals size >= pageNumber*pageSize. With
											// pageSize 10 and pageNumber 2, 25 items move it to 3;
											// 15 items leave it at 2.
											if (activity.evaluations!=null&&activity.evaluations.size()+activity.pageSize>=activity.pageNumber*activity.pageSize+activity.pageSize) {
												activity.pageNumber++;
											}
										}
										// Keeps evaluations non-null for later appends and the
										// adapter.
										if(activity.evaluations==null||activity.evaluations.size()==0){
											activity.evaluations=new ArrayList<UserPayEvaluation>();
										}
										
										activity.pullListLayout.setVisibility(View.VISIBLE);
										activity.refLayout.setVisibility(View.GONE);
										activity.updateLoadLayout.setVisibility(View.GONE);
										// On the append path this notifies the adapter already set
										// on reviewList.
										activity.adapter.notifyDataSetChanged();
										activity.startLoadThread(0);
									}
								}else {
								ToastUtils.showToastShort(App.appContext, "服务器处理错误");
								}
							}
						
					}}
					break;
					
				case 3:
					// Built before the top-activity check but logged only after it passes.
					String msgText = 
							ServicePersonActivity.TAG + "，请您联系服务人员，错误信息："
							+ "417-["+msg.obj.toString()+"]";
					
					// Acted on only while this screen is on top; otherwise the timer keeps
					// running.
					if(!ServicePersonActivity.TAG.equals(actiName))
					{
						Logger.debug("当前activity不是这个页面，不处理此消息");
						break;
					}
					
					Logger.debug(msgText);
					if (activity.timer != null)
					{
						// Stops the timer that repeats the send.
						activity.timer.cancel();
						activity.timer = null;
					}
					// The dialog is closed here whether or not a timer was running.
					ProgressDialogHelper.dismissProgressDialog(activity.progressDialog);
					
					break;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	} 
}
