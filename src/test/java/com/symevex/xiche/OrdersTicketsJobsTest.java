/*
 * Robolectric tests that drive the app through a scripted Device: each one launches the app, seeds
 * orders on the server from a second websocket client, logs in with an SMS code, then taps and
 * swipes through the orders and tickets tabs and checks row counts, row texts, progress values and
 * toasts. Between taps, Server.start(80).command(...) changes server state: it accepts, revokes or
 * expires orders, adds tickets or lists orders. That is why each test runs its seeding, its login,
 * its server commands and its taps in a set order. The helpers reset static app state before
 * launch, and drop() cuts the app's socket to exercise reconnects.
 */
package com.symevex.xiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symevex.xiche.activity.CleanCarTicketActivity;
import com.symevex.xiche.activity.OrderDetailsActivity;
import com.symevex.xiche.fragments.UserOrderFragment;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.device.Device;
import stubs.server.Server;

/** J15 the orders tab, J16 order details and cancelling, J17 the tickets tab. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTicketsJobsTest {

	// ---------------------------------------------------------------- J15

	@Test
	public void ordersTabListsNewestFirstFourAPageAndPullingLoadsMore() throws Exception {
		Device device = start();
		// Orders are placed oldest first: four immediate orders, then one reservation. ids comes
		// back newest first, so ids.get(0) is the reservation and ids.get(1) is the newest
		// immediate order.
		List<String> ids = seed(device, "13900001501", null, null, null, null, "2030-01-02 09:30:00");
		// Accepting ids.get(1) gives the top immediate row a different progress (40) from the
		// waiting rows below it (20).
		Server.start(80).command("accept " + ids.get(1));
		login(device, "13900001501");
		device.run("tap order_layout");
		// Five orders and a page size of four, so only four rows arrive before any pull.
		assertEquals(4, rows(device, "def_studyFragment_PullList"));
		assertEquals(ids.get(0), text(device, "advanceorderitem_orderid"));
		assertEquals("2030-01-02 09:30:00", text(device, "advance_time"));
		assertEquals(ids.get(1), text(device, "orderitem_orderid:0"));
		assertEquals(40, progress(device, "progressBar1:0")); // accepted
		assertEquals(20, progress(device, "progressBar1:1")); // waiting
		// Pulling up fetches the next page, which holds the one remaining order: 4 + 1 = 5.
		device.run("swipe def_studyFragment_PullList up");
		assertEquals(5, rows(device, "def_studyFragment_PullList"));
		// The reservation tab lists only the single reservation.
		device.run("tap 预约订单");
		assertEquals(1, rows(device, "def_studyFragment_PullList"));
		assertEquals(ids.get(0), text(device, "advanceorderitem_orderid"));
	}

	// ---------------------------------------------------------------- J16

	@Test
	public void detailsShowTheOrderAndCancellingClosesItInTheList() throws Exception {
		Device device = start();
		// The cast makes the varargs array hold one null, which means one immediate order. A bare
		// null would pass a null array instead.
		String id = seed(device, "13900001601", (String) null).get(0);
		login(device, "13900001601");
		device.run("tap order_layout");
		// device.run returns the screen as text. Passing it as the assertion message shows the
		// whole screen when a contains check fails.
		String screen = device.run("tap orderitem_details");
		assertEquals(OrderDetailsActivity.class, device.front().getClass());
		assertTrue(screen, screen.contains("订单号：" + id));
		assertTrue(screen, screen.contains("福田区深南大道1号"));
		assertTrue(screen, screen.contains("粤B12345"));
		assertTrue(screen, screen.contains("普通洗车（5座）"));
		assertTrue(screen, screen.contains("后备箱不用洗"));
		assertTrue(screen, screen.contains("等待接单"));
		// The order is still waiting, so the server accepts the cancel.
		screen = device.run("tap undoordertextView");
		assertTrue(screen, screen.contains("toast: 撤销成功"));
		device.run("back");
		// Back on the list, the cancelled order's bar reads 100 rather than 20.
		assertEquals(100, progress(device, "progressBar1"));
		// The server's own order dump confirms the close, so the test checks both the list and the
		// server.
		assertTrue(Server.start(80).command("orders").contains("order " + id + " immediate, status 0"));
	}

	// ---------------------------------------------------------------- J17

	@Test
	public void ticketsTabListsTicketsFiveAPageAndPullingLoadsMore() throws Exception {
		Device device = start();
		login(device, "13900001701");
		// Six tickets, worth 10, 20, 30, 40, 50 and 60, added after login and before the tab
		// opens.
		for (int amount = 10; amount <= 60; amount += 10) {
			Server.start(80).command("ticket 13900001701 " + amount);
		}
		device.run("tap cleancard_layout");
		// A page holds five tickets, so the sixth waits for the pull. The first row shows 60, the
		// last ticket added.
		assertEquals(5, rows(device, "def_cleanticketFragment_PullList"));
		assertEquals("60", text(device, "pay_ticket_money"));
		// The validity text is two yyyy-MM-dd dates joined by a two-space-padded 至.
		assertTrue(text(device, "pay_ticket_time").matches("\\d{4}-\\d\\d-\\d\\d  至  \\d{4}-\\d\\d-\\d\\d"));
		device.run("swipe def_cleanticketFragment_PullList up");
		assertEquals(6, rows(device, "def_cleanticketFragment_PullList"));
	}

	/** The ticket list screen, which nothing starts today, opens with its empty image. */
	@Test
	public void ticketListScreenOpensWithItsEmptyImage() throws Exception {
		Device device = start();
		// The screen is opened directly because no tap reaches it. The screen command then lets it
		// lay out before the view is checked.
		device.front().startActivity(new Intent(device.front(), CleanCarTicketActivity.class));
		device.run("screen");
		assertEquals(CleanCarTicketActivity.class, device.front().getClass());
		assertTrue(device.find("iv_none_cleancarticket_info").isShown());
	}

	// ---------------------------------------------------------------- rules and branches

	/** 10/1 result "3", 8/6 "nil" and an empty first page of 4/16 each show their empty image. */
	@Test
	public void emptyListsShowTheirImages() throws Exception {
		Device device = start();
		// A new phone with no orders or tickets, so every list gets an empty first page.
		login(device, "13900001801");
		device.run("tap order_layout");
		assertTrue(device.find("iv_none_order_info").isShown());
		device.run("tap 预约订单");
		assertTrue(device.find("iv_none_order_info").isShown());
		device.run("tap cleancard_layout");
		assertTrue(device.find("iv_none_cleancarticket_info").isShown());
	}

	/** 8/7 with the reservation time, then the three answers of 8/5: waiting for the washer, done, too late. */
	@Test
	public void reservationCancelGetsTheServersThreeAnswers() throws Exception {
		Device device = start();
		// Three reservations, so ids[0] is 12:00, ids[1] is 11:00 and ids[2] is 10:00, newest
		// first.
		List<String> ids = seed(device, "13900001901", "2030-01-03 10:00:00", "2030-01-03 11:00:00",
				"2030-01-03 12:00:00");
		Server server = Server.start(80);
		// Only the 10:00 reservation is accepted, so the three rows below give three different
		// cancel answers.
		server.command("accept " + ids.get(2));
		login(device, "13900001901");
		device.run("tap order_layout");
		device.run("tap 预约订单");
		// Row 2 is the oldest reservation (10:00), the accepted one, so its cancel waits on the
		// washer.
		String screen = device.run("tap advanceorderitem_details:2");
		assertTrue(screen, screen.contains("2030-01-03 10:00:00"));
		assertTrue(screen, screen.contains("商户接单"));
		screen = device.run("tap undoordertextView");
		assertTrue(screen, screen.contains("toast: 等待商户方撤销订单"));
		device.run("back");
		// Row 1 (11:00) is still waiting, so its cancel succeeds and its bar turns 100.
		device.run("tap advanceorderitem_details:1");
		screen = device.run("tap undoordertextView");
		assertTrue(screen, screen.contains("toast: 撤销成功"));
		device.run("back");
		assertEquals(100, progress(device, "advanceprogressBar1:1"));
		device.run("tap advanceorderitem_details:0");
		// The revoke comes after the details screen loaded but before the cancel tap, so the
		// cancel meets an order the server already closed.
		server.command("revoke " + ids.get(0));
		screen = device.run("tap undoordertextView");
		assertTrue(screen, screen.contains("toast: 因长时间无人接单，此单已被撤销，请刷新！"));
	}

	/** A reservation the server dropped (expired) answers 8/7 "nil": "此单已删除". */
	@Test
	public void reservationTheServerDroppedShowsDeleted() throws Exception {
		Device device = start();
		// The expiry happens after the list loaded but before the details tap. The details request
		// therefore finds nothing, and the cancel button becomes a disabled 此单已删除.
		String id = seed(device, "13900002001", "2030-01-04 08:00:00").get(0);
		login(device, "13900002001");
		device.run("tap order_layout");
		device.run("tap 预约订单");
		Server.start(80).command("expire " + id);
		String screen = device.run("tap advanceorderitem_details");
		assertTrue(screen, screen.contains("toast: 您的预约订单因长时间无商户接单已被取消，请返回刷新！"));
		assertEquals("此单已删除", text(device, "undoordertextView"));
		assertFalse(device.find("undoordertextView").isEnabled());
	}

	/** 4/18 refused (the washer took the order meanwhile): the server's msg, the list unchanged. */
	@Test
	public void cancellingAnOrderTheWasherTookShowsTheServersMsg() throws Exception {
		Device device = start();
		String id = seed(device, "13900002101", (String) null).get(0);
		login(device, "13900002101");
		device.run("tap order_layout");
		device.run("tap orderitem_details");
		// Accepting between opening the details and tapping cancel makes the server refuse the
		// cancel.
		Server.start(80).command("accept " + id);
		String screen = device.run("tap undoordertextView");
		assertTrue(screen, screen.contains("toast: 订单已被接单或已关闭，不能撤销"));
		// A refused cancel leaves the button enabled, so the user can try again.
		assertTrue(device.find("undoordertextView").isEnabled());
		device.run("back");
		assertEquals(20, progress(device, "progressBar1"));
	}

	/**
	 * When a list's own retry task makes the new connection after the socket dropped, it registers
	 * the list's socket handler again and the reply fills the list: reservations (RetrySendTask),
	 * all orders from the retry button, which the app never shows (OrderPollTask), tickets pulled
	 * down (TicketSendRetryTask).
	 */
	@Test
	public void listsFillWhenTheirRetryTaskReconnects() throws Exception {
		Device device = start();
		// One immediate order and one reservation, so the reservation tab shows 1 row and the full
		// list shows 2.
		seed(device, "13900002201", null, "2030-01-05 07:00:00");
		login(device, "13900002201");
		device.run("tap order_layout");
		// The socket drops after the orders tab has loaded, so the next tab's request must make
		// the new connection.
		drop(device);
		device.run("tap 预约订单");
		// Gives the list's retry task time to reconnect, send and fill the list.
		device.run("wait 2.5");
		assertEquals(1, rows(device, "def_studyFragment_PullList"));
		drop(device);
		// The retry button is never shown, so a tap by name can't reach it and the click is made
		// on the view directly.
		device.front().findViewById(R.id.click_update_load).performClick();
		device.run("wait 2.5");
		assertEquals(2, rows(device, "def_studyFragment_PullList"));
		device.run("tap cleancard_layout");
		// The ticket is added before the drop, so the pull-down after reconnecting is what brings
		// it in.
		Server.start(80).command("ticket 13900002201 20");
		drop(device);
		device.run("swipe def_cleanticketFragment_PullList down");
		device.run("wait 2.5");
		assertEquals(1, rows(device, "def_cleanticketFragment_PullList"));
	}

	// ---------------------------------------------------------------- helpers

	/** The app from its launcher, past the first-run guide, on the login screen. */
	private static Device start() throws Exception {
		// Marks the first-run guide as already seen, so launch lands on login.
		App.hasLoaded = true;
		UserOrderFragment.orderList = null; // a new process: no list cached by an earlier test
		return Device.launch();
	}

	private static void login(Device device, String phone) throws Exception {
		device.run("type phoneEditText " + phone);
		device.run("tap sendphone_btn");
		// The code comes from device.smsCode after sendphone_btn has asked for one.
		device.run("type codeEditText " + device.smsCode(phone));
		device.run("tap login_btn");
		// Checked straight away with no waiting, so the login reply must have arrived by the time
		// the tap returns.
		assertEquals(MainActivity.class, device.front().getClass());
	}

	/**
	 * The network goes away for a moment and the socket with it. The map's reconnect (at once, then
	 * every 3 s) finds no network, so the list's next request makes the new connection.
	 */
	private static void drop(Device device) throws Exception {
		ConnectivityManager manager = (ConnectivityManager) device.front().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be put back after the outage.
		NetworkInfo info = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		// With no active network, the app's reconnect attempts fail during the wait below.
		network.setActiveNetworkInfo(null);
		App.webSocket.disconnect();
		// Half a second offline covers the immediate reconnect. Restoring the network before the 3
		// s retry leaves the list's next request to reconnect.
		device.run("wait 0.5");
		network.setActiveNetworkInfo(info);
	}

	private static String text(Device device, String target) {
		return ((TextView) device.find(target)).getText().toString();
	}

	/** The rows of a pull-to-refresh list, its header row left out. */
	private static int rows(Device device, String target) {
		ListView list = ((PullToRefreshListView) device.find(target)).getRefreshableView();
		// The adapter's count includes the pull-to-refresh header rows, so they are subtracted.
		// For example, 5 adapter items with 1 header give 4 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	private static int progress(Device device, String target) {
		return ((ProgressBar) device.find(target)).getProgress();
	}

	/**
	 * The user's other phone logs in over the server's socket, adds a car and places orders, oldest
	 * first (null: immediate, else the reservation's time), then hangs up. Returns the order ids,
	 * newest first.
	 */
	private static List<String> seed(Device device, String phone, String... times) throws Exception {
		Phone p = new Phone();
		try {
			// Asks for a login code for the phone. The 2/2 request after it sends the code that
			// device.smsCode reports.
			p.ask(2, 1, "UserPhone", phone);
			String user = p.ask(2, 2, "UserPhone", phone, "UserCode", device.smsCode(phone)).getAsJsonObject()
					.getAsJsonObject("UserInfo").get("UserID").getAsString();
			// The new car's id from the reply is used by every order below.
			String car = p.ask(4, 7, "UserID", user, "UserCarNumer", "粤B12345", "UserCarType", "大众 (朗逸)",
					"UserCarColor", "白色", "UserName", "张先生").getAsJsonObject().get("UserCarId").getAsString();
			for (String time : times) {
				// A null time picks 8 → 4. Gson's addProperty turns that null into a JSON null
				// AdvanceTime.
				p.ask(time == null ? 4 : 8, 1, "UserID", user, "OrderCarId", car, "CleanCarTypeId", "1",
						"OrderAddress", "福田区深南大道1号", "OrderRemark", "后备箱不用洗", "LocationX", "22.5431",
						"LocationY", "114.0579", "OrderPayType", "0", "AdvanceTime", time);
			}
			List<String> ids = new ArrayList<String>();
			// One request for rows 0 to 99 returns all seeded orders. Their OrderId values become
			// the result list.
			JsonElement list = p.ask(10, 1, "UserID", user, "StartNum", "0", "EndNum", "99");
			for (JsonElement o : list.getAsJsonObject().getAsJsonArray("orderTab")) {
				ids.add(o.getAsJsonObject().get("OrderId").getAsString());
			}
			return ids;
		} finally {
			// The finally block hangs up even when a request or an assertion fails, so the seeding
			// connection never stays open.
			p.closeBlocking();
		}
	}

	private static final class Phone extends WebSocketClient {
		/**
		 * onMessage fills this queue on the websocket thread, and ask drains it on the test
		 * thread.
		 */
		private final BlockingQueue<String> frames = new LinkedBlockingQueue<String>();

		Phone() throws Exception {
			super(new URI("ws://api.carwash.example/ws"));
			// The test fails unless the connection opens within 5 s.
			assertTrue(connectBlocking(5, TimeUnit.SECONDS));
		}

		/**
		 * kv alternates keys and values, so an odd length throws when the last key has no value.
		 */
		JsonElement ask(int m, int s, String... kv) throws Exception {
			JsonObject d = new JsonObject();
			for (int i = 0; i < kv.length; i += 2) {
				d.addProperty(kv[i], kv[i + 1]);
			}
			// The frame is {"m":m,"s":s,"d":{...}}, with d written out by JsonObject's toString.
			send("{\"m\":" + m + ",\"s\":" + s + ",\"d\":" + d + "}");
			// The next frame is taken as the reply whatever its m and s. This works only with one
			// request in flight and no pushed frames. Only the reply's d member is returned.
			return JsonParser.parseString(frames.poll(5, TimeUnit.SECONDS)).getAsJsonObject().get("d");
		}

		@Override
		public void onMessage(String message) {
			frames.add(message);
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onError(Exception e) {
		}
	}
}
