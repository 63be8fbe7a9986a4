/*
 * Shows the user's car-wash tickets in a pull-to-refresh list fetched over the app's WebSocket.
 * onCreate passes TAG and messageHandler to sendWithCallback, and onCreateView wires the views and
 * listeners and requests the first page while loadTime is still 0. requestTickets turns "UP" or
 * "DOWN" into a 1-based row range and a loadMode. sendTicketRequest then shows a blocking progress
 * dialog and sends a JSON envelope. If the first send does not return 2, it resends the same JSON
 * every 2 s on a Timer.
 */
package com.symevex.xiche.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symevex.xiche.App;
import com.symevex.xiche.MainActivity;
import com.symevex.xiche.R;
import com.symevex.xiche.adapter.PayTicketAdapter;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.CleanCarTicket;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Timer;

public class CleanCardFragment extends WebSocketFragment {
    static final String TAG = CleanCardFragment.class.getName();
    
    // 服务端返回的的优惠券组
    ArrayList<CleanCarTicket> tickets = null;
    public PayTicketAdapter adapter = null;
    
    ImageView emptyImage ;
    LinearLayout pullListLayout;
    LinearLayout refreshLayout; // 加载
    LinearLayout updateLayout; // 加载更新信息展示
    
    // 下拉刷新view
    public PullToRefreshListView listView;
    // 提示框
	public ProgressDialog progressDialog;
    
    /**
     * onCreateView issues the initial "UP" request only while this is still 0.
     */
    public long loadTime = 0;
    // 刷新控制:1-UP，2-DOWN
    int loadMode = 0;
    Timer timer;
    
	/**
	 * Rows are numbered from 1 and a page holds pageSize rows; pageIndex counts the pages already
	 * requested and is reset to 1 by every "UP" load.
	 */
	private int firstRow = 1; // 首行
	int pageSize = 5; // 默认5张券
	private int pageNumber = 0;
	int pageIndex = 0;
	

    public void onCreate(Bundle savedInstanceState) {
        Log.d("", "=====CleanCardFragment onCreate");
    	super.onCreate(savedInstanceState);
		sendWithCallback(TAG, messageHandler);
		// Starting at page 1 means the first "DOWN" request asks for rows 6 to 10.
		pageIndex = 1;
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View fragmentView = inflater.inflate(R.layout.fragment_cleancard, null);
        
        emptyImage = (ImageView) fragmentView.findViewById(R.id.iv_none_cleancarticket_info); 
        pullListLayout = (LinearLayout) fragmentView.findViewById(R.id.main_Layout_PullList); // 列表布局选项
        refreshLayout = (LinearLayout) fragmentView.findViewById(R.id.main_Layout_ref);
        updateLayout = (LinearLayout) fragmentView.findViewById(R.id.click_update_load);
        updateLayout.setOnClickListener(new RefreshClickListener(this));
        listView  = (PullToRefreshListView)fragmentView.findViewById(R.id.def_cleanticketFragment_PullList);
        TicketPullRefreshListener pullListener = new TicketPullRefreshListener(this);
        listView.setMode(Mode.BOTH); // 上拉下拉
		listView.setOnRefreshListener(pullListener);

		ListView realListView = listView.getRefreshableView();
		realListView.setSelector(R.drawable.list_selector);

        if (loadTime == 0) {
			requestTickets("UP");
		}

		if (tickets == null) {
			tickets = new ArrayList<CleanCarTicket>();
		}
        adapter = new PayTicketAdapter(tickets, listView, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        
		// The list is shown at once and the loading and retry panels are hidden, even while the
		// first request is still outstanding.
		pullListLayout.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
		updateLayout.setVisibility(View.GONE);
        
        ScreenAdapter.adaptView(fragmentView);
        return fragmentView;
    }

	// 请求优惠券信息
	public void requestTickets(String type) {
		CleanCarTicket req = new CleanCarTicket();
    	req.UserID = App.userId;
		
		// 下拉刷新
		if (type.equals("DOWN")) {
			// With pageSize 5 and pageIndex 1: StartNum = 1 + 1*5 = 6 and EndNum = 5 + 1*5 = 10,
			// the page after the rows already shown; pageIndex itself is not advanced here.
			req.StartNum = String.valueOf(firstRow + pageIndex * pageSize);
			req.EndNum = String.valueOf(pageSize + pageIndex * pageSize);
			loadMode = 2;
		} // 上拉刷新
		else if (type.equals("UP")) {
			// Restarts at rows 1 to 5 and resets pageIndex, so the next "DOWN" asks for rows 6 to
			// 10 again.
			req.StartNum = String.valueOf(firstRow);
			req.EndNum = String.valueOf(pageSize);
			pageIndex = 1;
			loadMode = 1;
		}

		// A type other than "UP" or "DOWN" still sends the request, with StartNum and EndNum unset
		// and loadMode unchanged.
		sendTicketRequest(req);
	}
	

    /**
     * Built with this fragment during field initialisation, before onCreate hands it to
     * sendWithCallback.
     */
    Handler messageHandler = new CarTicketHandler(this);	

	/**
	 * Target for delayed refresh messages; a message with what 1000 forces a pull-from-end refresh
	 * and any other value ends the current refresh.
	 */
	Handler refreshHandler = new CleanCardRefreshHandler(this);	

    /**
     * 延时任务刷新
     *
     * @param time
     */
    void loadAfterDelay(int time) {
    	new DelayThread(this, time).start();
    }
    
	private void sendTicketRequest(CleanCarTicket data) {
		// With no network the request is dropped after a toast, and any dialog left by an earlier
		// request is dismissed so the screen is not stuck behind it.
		if (!NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
			ToastUtils.showToastLong(MainActivity.instance, MainActivity.instance.getString(R.string.poor_net_info));
			ProgressDialogHelper.dismissProgressDialog(progressDialog);
			return;
		}
		
		// Dismissing a visible dialog first keeps a single progress dialog on screen; the new one
		// cannot be cancelled by the user.
		if (ProgressDialogHelper.isDialogShowing(progressDialog)) {
			ProgressDialogHelper.dismissProgressDialog(progressDialog);
		}
    	progressDialog = ProgressDialogHelper.showProgressDialog(
    			MainActivity.instance, 
    			R.string.app_name, 
    			R.string.apploadtext, 
    			null);
    	ProgressDialogHelper.setDialogCancelable(progressDialog, false);
    	
		// Envelope with m=4, s=16 and the ticket request as d; the retry task receives the exact
		// JSON string sent here.
		WebScoketSendInfo sendInfo = new WebScoketSendInfo();
		sendInfo.m = 4;
		sendInfo.s = 16;
		sendInfo.d = data;
		Logger.debug("发送cmd:" + JsonUtils.toJson(sendInfo));
		String sendJson = JsonUtils.toJson(sendInfo);
		
		int status = sendMessage(sendJson);
		Logger.debug("第1次发送，返回值：" + status);
		
		// Any status other than 2 starts a timer that resends at once and then every 2000 ms
		// through TicketSendRetryTask; the new Timer replaces whatever the timer field held.
		if (status != 2) { // 不成功重复请求
			timer = new Timer();
			timer.scheduleAtFixedRate(new TicketSendRetryTask(this, sendJson), 0, 2000);
		}
	}
}
