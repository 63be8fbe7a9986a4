/*
 * Drives the app on a Robolectric device against a scripted server. Each device.run line is either
 * a screen action (tap, type, swipe, wait) or a server command such as accept, arrive or finish,
 * and it returns the screen text it produced for the tests to search. Orders are placed through
 * the UI, and their ids are read back from the server console and recorded so that @After can
 * terminate them. The tests follow an order through tracking, notices, ending, restarts, paying,
 * top-ups, rating and lost connections.
 */
package com.symevex.xiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.symevex.xiche.activity.CleanCardActivity;
import com.symevex.xiche.activity.EvaluationActivity;
import com.symevex.xiche.activity.UserPayView;
import com.symevex.xiche.utils.DateFormatUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.device.Device;

/**
 * J12 following an order, J25 opening a notification, J13 paying, J14 rating: the washer's acts are
 * the server's console commands.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowPayJobsTest {
	/**
	 * Set by logInWithACar in each test, and closeOrders uses it afterwards.
	 */
	private Device device;
	private final List<String> orders = new ArrayList<String>();

	@After
	public void closeOrders() {
		// an order left open keeps its washer busy for the next test
		for (String id : orders) {
			device.server.command("terminate " + id);
		}
	}

	// ---------------------------------------------------------------- J12

	@Test
	public void followsAnOrderFromTheWashersAcceptToThePayPage() throws Exception {
		String id = logInAndOrder("13911120001");
		String out = run("accept " + id);
		assertTrue(out, out.contains("view_sendjoin_title: 王建国师傅接到您的订单！"));
		assertTrue(out, out.contains("view_sendjoin_cname: 王建国"));
		assertTrue(out, Pattern.compile("view_sendjoin_ccount: \\d+单").matcher(out).find());
		for (int i = 1; i <= 5; i++) { // his reviews (5, 5, 4) round to 5
			assertEquals(R.drawable.master_worker_star_light, drawable(device.find("view_sendjoin_star" + i).getBackground()));
		}
		assertNotEquals(R.drawable.head_pic, drawable(((ImageView) device.find("iv_masker_head")).getDrawable()));
		// The call button's intent leaves the app, and the device reports it as an outside action
		// carrying the washer's number.
		assertTrue(run("tap view_sendjoin_ccallphone").contains("outside: android.intent.action.CALL tel:13612340101"));

		out = run("arrive " + id);
		assertTrue(out, out.contains("termscontent: 洗车师傅已到达"));
		assertTrue(out, out.contains("agree_button: 同意条款开始洗车"));
		// The box starts ticked, so the first pair unticks it and is refused, and the second pair
		// ticks it again and agrees.
		assertTrue(run("tap maincheckBox1", "tap agree_button").contains("toast: 请同意91洗车服务协议"));
		out = run("tap maincheckBox1", "tap agree_button");
		assertTrue(said("order " + id + ": the user agreed to the terms"));
		assertTrue(out, out.contains("toast: 同意验车请求成功"));

		assertTrue(run("finish " + id).contains("agree_button: 去支付"));
		run("tap agree_button");
		assertEquals(UserPayView.class, device.front().getClass());
	}

	@Test
	public void aReservationShowsItsTimeThenItsStartAndItsCancelAsNotifications() throws Exception {
		logInWithACar("13911120002");
		run("tap submit_btn", "tap advanceordersurebtn");
		String id = lastOrder();
		// The expected text comes from the time the server logged, formatted by the app's own
		// DateFormatUtil, so it matches whatever time the form sent.
		String time = console("new order " + id + " reservation for (\\S+ \\S+),");

		String out = run("accept " + id);
		assertTrue(out, out.contains("mainadvancetime: 您的预约订单在" + DateFormatUtil.format(time) + ",请按约停车"));
		assertTrue(out, out.contains("view_sendjoin_title: 王建国师傅接到您的订单！"));
		out = run("start " + id);
		assertTrue(out, out.contains("mainadvancetime: 您的预约订单在" + DateFormatUtil.format(time) + ",已开始洗车"));
		// The leading ': ' matches a notification line of any index, which is shown as title |
		// text.
		assertTrue(out, out.contains(": 91洗车 | 洗车师傅已经按照您的预约单开始清洗您的车辆！"));
		out = run("cancel " + id);
		assertTrue(out, out.contains(": 91洗车 | 您的预约洗车单已经撤销,请您重新发单"));
		assertTrue(out, !out.contains("view_sendjoin_title"));
	}

	@Test
	public void expiryTerminationAndRevocationEndTheOrderWithTheirMessages() throws Exception {
		String id = logInAndOrder("13911120003");
		String out = run("expire " + id);
		assertTrue(out, out.contains("toast: 您当前的订单因时间过长已失效,请您重新申请订单"));
		assertTrue(out, !out.contains("正在等待洗车师傅接单"));

		// A second order from the same logged-in user, placed after the first one ended.
		id = order();
		run("accept " + id);
		out = run("terminate " + id);
		assertTrue(out, out.contains(": 91洗车 | 客服已经终止了您的订单！"));
		assertTrue(out, !out.contains("view_sendjoin_title"));

		id = order();
		run("accept " + id);
		assertTrue(run("revoke " + id).contains(": 91洗车 | 商户已经撤销了您的订单！"));
	}

	@Test
	public void afterARestartTheRestoreRequestsBringTheOrdersViewBack() throws Exception {
		String id = logInAndOrder("13911120004");
		run("accept " + id);
		String out = restart(); // 5/3
		assertTrue(out, out.contains("view_sendjoin_title: 王建国师傅接到您的订单！"));

		run("arrive " + id);
		out = restart(); // 5/4
		assertTrue(out, out.contains("agree_button: 同意条款开始洗车"));

		run("tap agree_button", "finish " + id);
		out = restart(); // 5/6
		assertTrue(out, out.contains("agree_button: 去支付"));
	}

	// ---------------------------------------------------------------- J25

	@Test
	public void aNotificationBringsTheSameMainActivityBackToTheMapTab() throws Exception {
		String id = logInAndOrder("13911120005");
		// Brings the order to washing, then leaves the map for the settings screen, so that the
		// main activity is in the background when finish arrives.
		run("accept " + id, "arrive " + id, "tap agree_button");
		Activity main = device.front();
		run("tap userinfo_layout", "tap user_set");
		KeyguardManager keyguard = (KeyguardManager) main.getSystemService(Context.KEYGUARD_SERVICE);
		shadowOf(keyguard).setinRestrictedInputMode(true); // the phone is locked
		assertTrue(run("finish " + id).contains("notification 0: 91洗车 | 请点击查看信息"));
		assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled()); // and stays locked
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(Notification.DEFAULT_ALL, shadowOf(manager).getAllNotifications().get(0).defaults); // voice is on

		String out = run("notification 0");
		// The notification must return the existing main activity to the front, not a new
		// instance.
		assertSame(main, device.front());
		assertTrue(out, out.contains("agree_button: 去支付"));
	}

	// ---------------------------------------------------------------- J13

	@Test
	public void paysWithTheSuggestedTicketAndCash() throws Exception {
		// The ticket command runs before the washer accepts, so the pay page finds the 10 ticket
		// and applies it.
		String id = toPayPage("13911120006", "ticket 13911120006 10");
		String out = run("screen");
		assertTrue(out, out.contains("tv_person_name: 王建国"));
		assertTrue(out, out.contains("tv_car_number: 粤B20006"));
		assertTrue(out, out.contains("tv_clean_type: 精致洗车（7座）"));
		assertTrue(out, out.contains("ll_payvalue: 55"));
		assertTrue(out, out.contains("tv_userbank: 0"));
		assertTrue(out, out.contains("ticket_pay: 10"));

		out = run("tap selpaytypemore", "tap 现金支付");
		// 55 minus the ticket's 10 leaves 45, which the pay line shows as -45 in cash.
		assertTrue(out, out.contains("fillin_pay: 现金支付：-45 元"));
		run("tap surebtn");
		assertTrue(said("order " + id + " paid: ticket 10 + 45 in cash"));
		assertEquals(EvaluationActivity.class, device.front().getClass());
	}

	@Test
	public void topUpsPayNothingUntilTheServerMarksThemPaidAndARefusalShowsItsMessage() throws Exception {
		toPayPage("13911120007");
		// A new user's balance is 0, so paying from the balance is refused.
		assertTrue(run("tap surebtn").contains("toast: 余额不足，请先充值"));

		String out = run("tap selpaybtn", "tap 微信支付");
		// Choosing WeChat creates an unpaid top-up order for the 55 due and asks the server for a
		// prepay.
		String payOrder = console("pay order (\\d+): 13911120007 tops up 55 by WeChat \\(unpaid\\)");
		assertTrue(said("WeChat prepay for pay order " + payOrder));
		assertTrue(out, !out.contains("获取预支付订单失败"));
		assertTrue(out, out.contains("tv_userbank: 0"));

		try {
			run("tap selpaybtn", "tap 支付宝支付");
			fail("the blank key signs nothing");
		} catch (NullPointerException e) {
			// the code's own signing fails on its blank key (shared/PLAN.md): the Alipay path ends there
		}
		String alipayOrder = console("pay order (\\d+): 13911120007 tops up 55 by Alipay \\(unpaid\\)");

		// Once the WeChat order is marked paid, within a second the app reports the top-up and
		// fills the pay line from the balance.
		device.server.markPaid(payOrder);
		out = run("wait 1");
		assertTrue(out, out.contains("toast: 充值成功"));
		assertTrue(out, out.contains("fillin_pay: 余额支付：55 元"));
		assertTrue(out, out.contains("tv_userbank: 0")); // what is left after paying 55
		device.server.markPaid(alipayOrder);
		// With the second top-up paid too, the balance left after the 55 due is 55.
		assertTrue(run("wait 1").contains("tv_userbank: 55"));

		run("tap surebtn");
		// The leading space leaves the order id out of the match.
		assertTrue(said(" paid: 55 from the balance, balance 55"));
		assertEquals(EvaluationActivity.class, device.front().getClass());
	}

	@Test
	public void theTicketListIsPagedAndAPickedTicketRecomputesTheAmounts() throws Exception {
		toPayPage("13911120008");
		for (int i = 0; i < 6; i++) {
			// Five tickets of 5 and one of 20, so the 20 lands on the second page.
			device.server.command("ticket 13911120008 " + (i == 5 ? 20 : 5));
		}
		run("tap selcardMore");
		assertEquals(CleanCardActivity.class, device.front().getClass());
		// A page holds five tickets, and pulling the list up loads the sixth.
		assertEquals(5, rows("def_cleanticketFragment_PullList"));
		run("swipe def_cleanticketFragment_PullList up");
		assertEquals(6, rows("def_cleanticketFragment_PullList"));

		String out = run("tap 20");
		assertEquals(UserPayView.class, device.front().getClass());
		assertTrue(out, out.contains("ticket_pay: 20"));
		// 55 minus the picked 20 leaves 35, shown as -35 on the balance line.
		assertTrue(out, out.contains("fillin_pay: 余额支付：-35 元"));
	}

	// ---------------------------------------------------------------- J14

	@Test
	public void ratesTheWasherWithStarsAndText() throws Exception {
		String id = toPayPage("13911120009");
		run("tap selpaytypemore", "tap 现金支付", "tap surebtn");
		run("tap star4", "type evaluatetext 洗得很干净", "tap checkBox1");
		String out = run("tap evaluatefinishbtn");
		assertTrue(said("order " + id + ": 4 stars for 王建国"));
		// With checkBox1 ticked the finish shows no missing-WeChat toast, while the next test,
		// without it, does.
		assertTrue(out, !out.contains("您还没有安装微信客户端哦"));
		assertEquals(MainActivity.class, device.front().getClass());
	}

	@Test
	public void aRatingNeedsAStarAndSharingWithoutWeChatSaysSo() throws Exception {
		toPayPage("13911120010");
		run("tap selpaytypemore", "tap 现金支付", "tap surebtn");
		// With no star picked, the rating is refused and the page stays.
		assertTrue(run("tap evaluatefinishbtn").contains("toast: 请选择一个星级!"));
		assertEquals(EvaluationActivity.class, device.front().getClass());

		String out = run("tap star5", "tap evaluatefinishbtn");
		assertTrue(out, out.contains("toast: 您还没有安装微信客户端哦"));
		assertEquals(MainActivity.class, device.front().getClass());
	}

	// ---------------------------------------------------------------- the slips of notes/gaps.md §12.1

	@Test
	public void aRequestSentWhileTheConnectionIsDownReconnectsWithThePagesSocketHandler() throws Exception {
		toPayPage("13911120011");
		run("tap selcardMore");
		device.server.command("ticket 13911120011 10");
		// The socket is cleared without any screen noticing, so the pull refresh has to reconnect
		// by itself; wait 3 gives the reply time to arrive.
		connectionLost();
		run("swipe def_cleanticketFragment_PullList down", "wait 3");
		assertEquals(1, rows("def_cleanticketFragment_PullList"));

		run("back");
		connectionLost();
		run("tap selpaytypemore", "tap 现金支付", "tap surebtn", "wait 3");
		assertEquals(EvaluationActivity.class, device.front().getClass());
	}

	@Test
	public void aConnectionLostWhileThePayPageIsInFrontIsReportedThere() throws Exception {
		toPayPage("13911120012");
		App.webSocket.disconnect(); // the connection closes with the pay page in front
		String out = run("wait 1");
		// Only the 413 code and the opening bracket are pinned; the detail after them varies.
		assertTrue(out, out.contains("请您联系服务人员，错误信息：413-["));
	}

	// ---------------------------------------------------------------- helpers

	private String run(String... lines) throws Exception {
		// The outputs are joined, so a check can find text produced by any step of the batch.
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			out.append(device.run(line));
		}
		return out.toString();
	}

	/** A new user's first run: the guide, the login with the SMS code, one car added from the order form. */
	private void logInWithACar(String phone) throws Exception {
		device = Device.launch();
		run("swipe welcome_pager left", "swipe welcome_pager left", "swipe welcome_pager left", "tap wel_item_iv",
				"type phoneEditText " + phone, "tap sendphone_btn");
		// The plate takes the last five digits of the phone: a number ending 20006 gives 粤B20006,
		// which the pay page shows.
		run("type codeEditText " + device.smsCode(phone), "tap login_btn", "tap infowindow", "tap add_car_btn",
				"tap cartNumLayout", "tap 粤", "type fontcolorEditText 粤B" + phone.substring(6), "tap cartypeLinearLayout",
				"tap 奥迪", "tap A6L", "tap selcolorlayout", "tap 白色", "type carcallEditText 张先生", "tap login_btn");
	}

	private String logInAndOrder(String phone) throws Exception {
		logInWithACar(phone);
		run("tap advance_submit_btn");
		return lastOrder();
	}

	/** An immediate order from the map's address bubble. */
	private String order() throws Exception {
		run("tap infowindow", "tap advance_submit_btn");
		return lastOrder();
	}

	/** An order washed and finished, the server's commands run first, then "去支付". */
	private String toPayPage(String phone, String... commands) throws Exception {
		String id = logInAndOrder(phone);
		run(commands);
		// agree_button is tapped twice: first to agree to the terms, then, after finish, to go to
		// pay.
		run("accept " + id, "arrive " + id, "tap agree_button", "finish " + id, "tap agree_button");
		assertEquals(UserPayView.class, device.front().getClass());
		return id;
	}

	private String lastOrder() {
		// Takes the newest "new order" line, so it must run right after the order is placed.
		String id = console("new order (\\d+) ");
		orders.add(id);
		return id;
	}

	private boolean said(String text) {
		// Searches the whole console log, so text from an earlier step also counts.
		return String.join("\n", device.server.console()).contains(text);
	}

	/** The first group of the last console line that matches. */
	private String console(String regex) {
		Pattern p = Pattern.compile(regex);
		List<String> lines = device.server.console();
		// Scans from the end, so the newest match wins; the result is null when no line matches.
		for (int i = lines.size() - 1; i >= 0; i--) {
			Matcher m = p.matcher(lines.get(i));
			if (m.find()) {
				return m.group(1);
			}
		}
		return null;
	}

	/** The app's back key twice on the map (it exits), then its icon. */
	private String restart() throws Exception {
		run("back", "back");
		// No activity in front means the two back presses closed the app.
		assertEquals(null, device.front());
		return run("launch");
	}

	/** The connection is down and no screen has noticed it, as a failed connect leaves it. */
	private void connectionLost() throws Exception {
		// All three are cleared together so no screen finds an open socket, and wait 1 lets
		// pending work run in that state.
		App.status = 0;
		App.webSocket.disconnect();
		App.webSocket = null;
		run("wait 1");
	}

	/** The rows of a pull-to-refresh list, its header row left out. */
	private int rows(String id) {
		ListView list = ((PullToRefreshListView) device.find(id)).getRefreshableView();
		// The pull header is a list row too, so it is subtracted.
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	private static int drawable(android.graphics.drawable.Drawable d) {
		// Identifies a drawable by the resource id that Robolectric's shadow records for it.
		return shadowOf(d).getCreatedFromResId();
	}
}
