/*
 * Robolectric tests of the personal centre: the phone and price list, adding, editing and deleting
 * cars through the pickers and their validation, the brand and series picker and its filter,
 * wallet balance and record paging, top-ups, settings and the voice switch. Each test keeps one
 * Device in a field, and login() starts it when a test has not already done so. A second websocket
 * Client, logged in as the same phone or given its UserID, creates cars or pay orders on the
 * server before or during the UI steps. device.server then exposes the server console and marks
 * pay orders paid. Tests that use Client call start() first, because Client.login needs
 * device.smsCode.
 */
package com.symevex.xiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.symevex.xiche.activity.AddCarActivity;
import com.symevex.xiche.activity.CarModelActivity;
import com.symevex.xiche.activity.CarTypeActivity;
import com.symevex.xiche.activity.CleanCarPriceActivity;
import com.symevex.xiche.activity.LoginActivity;
import com.symevex.xiche.activity.MyCar;
import com.symevex.xiche.activity.MyWalletView;
import com.symevex.xiche.activity.PayInterfaceDialogActivity;
import com.symevex.xiche.activity.SetView;
import com.symevex.xiche.model.SortModel;
import com.symevex.xiche.utils.PreferenceUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.device.Device;

/** J18 personal centre, J19 cars, J20 brand and series, J21 wallet, J22 top-up, J23 settings. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobsTest {

	/**
	 * JUnit creates a new instance for each test, so this field is null when a test begins until
	 * start() or login() sets it.
	 */
	private Device device;

	// ---------------------------------------------------------------- J18

	@Test
	public void personalCentreShowsThePhoneThePricesAndThePricePage() throws Exception {
		login("13700000181");
		String screen = device.run("screen");
		assertTrue(screen, screen.contains("user_phonenum: 13700000181"));
		// The price list holds four rows.
		assertEquals(4, ((ListView) device.find("priceListView")).getCount());
		screen = device.run("tap cleancarprice");
		assertEquals(CleanCarPriceActivity.class, device.front().getClass());
		assertTrue(screen, screen.contains("page http://www.washservice.example/api/price.html"));
	}

	// ---------------------------------------------------------------- J19

	@Test
	public void carAddedThroughThePickersIsListedAndDeletedAfterConfirmation() throws Exception {
		login("13700000191");
		// A new phone has no cars. The tap's screen text reports the list's row count.
		assertTrue(device.run("tap user_car").contains("carListView: 0 rows"));
		device.run("tap add_mycar");
		device.run("tap cartNumLayout");
		device.run("tap 粤");
		// The plate is typed in lower case. The list below shows it upper-cased, 粤B12345.
		device.run("type fontcolorEditText 粤b12345");
		device.run("tap cartypeLinearLayout");
		device.run("tap 奥迪");
		device.run("tap A6L");
		device.run("tap selcolorlayout");
		device.run("tap 黑色");
		device.run("type carcallEditText 张先生");
		String screen = device.run("tap login_btn");
		assertEquals(MyCar.class, device.front().getClass());
		assertTrue(screen, screen.contains("[0] 奥迪 (A6L) | 粤B12345 | 黑色 | 删除"));
		// Delete first asks for confirmation: 取消 keeps the car at 1 row, and 确定 removes it,
		// leaving 0 rows.
		device.run("tap mycardelstatebtn");
		assertTrue(device.run("tap 取消").contains("carListView: 1 rows"));
		device.run("tap mycardelstatebtn");
		assertTrue(device.run("tap 确定").contains("carListView: 0 rows"));
	}

	@Test
	public void addCarChecksPlateTypeColourAndNameInThatOrder() throws Exception {
		login("13700000192");
		device.run("tap user_car");
		device.run("tap add_mycar");
		// Each tap fixes one more field, so each toast shows that the checks run in order: plate,
		// plate format, type, colour, name.
		assertTrue(device.run("tap login_btn").contains("toast: 请添写车牌号"));
		device.run("tap cartNumLayout");
		device.run("tap 京");
		device.run("type fontcolorEditText 京A1234");
		// A plate with five characters after the letter is refused, and 京A12345 with six then
		// passes.
		assertTrue(device.run("tap login_btn").contains("toast: 车牌号格式不正确!"));
		device.run("type fontcolorEditText 京A12345");
		assertTrue(device.run("tap login_btn").contains("toast: 请添写车型"));
		device.run("tap cartypeLinearLayout");
		device.run("tap 宝马");
		device.run("tap X3");
		assertTrue(device.run("tap login_btn").contains("toast: 请添写颜色"));
		device.run("tap selcolorlayout");
		device.run("tap 白色");
		assertTrue(device.run("tap login_btn").contains("toast: 请添写称呼"));
		// After all the refusals the form is still open.
		assertEquals(AddCarActivity.class, device.front().getClass());
	}

	@Test
	public void aSixthCarIsRefusedBeforeTheFormOpens() throws Exception {
		// start() comes first because the Client below reads the SMS code through the device.
		start();
		Client client = new Client().login("13700000193");
		for (int i = 1; i <= 5; i++) {
			// Five cars fill the account before the app logs in, so the car list loads with five
			// rows.
			client.ask(4, 7, "UserCarNumer", "粤B1234" + i, "UserCarType", "其他", "UserCarColor", "白色", "UserName", "刘");
		}
		client.close();
		login("13700000193");
		assertTrue(device.run("tap user_car").contains("carListView: 5 rows"));
		// The sixth car is refused by the add button itself, and the screen stays on MyCar.
		assertTrue(device.run("tap add_mycar").contains("toast: 亲，只能添加5辆车哦！"));
		assertEquals(MyCar.class, device.front().getClass());
	}

	@Test
	public void aTappedCarOpensTheEditorWhichSavesAndDeletesIt() throws Exception {
		start();
		Client client = new Client().login("13700000194");
		client.ask(4, 7, "UserCarNumer", "粤B11111", "UserCarType", "其他", "UserCarColor", "白色", "UserName", "刘");
		client.close();
		login("13700000194");
		device.run("tap user_car");
		String screen = device.run("tap 粤B11111");
		assertTrue(screen, screen.contains("编辑车辆") && screen.contains("carcallEditText: [刘]"));
		device.run("type fontcolorEditText 粤B22222");
		// Saving an edited plate replaces the car in the list rather than adding a second one.
		screen = device.run("tap add_sure"); // sends 4/10
		assertEquals(MyCar.class, device.front().getClass());
		assertTrue(screen, screen.contains("carListView: 1 rows") && screen.contains("粤B22222"));
		device.run("tap 粤B22222");
		// The editor checks the plate format too: five characters after the letter are refused.
		device.run("type fontcolorEditText 粤B2222");
		assertTrue(device.run("tap add_sure").contains("toast: 车牌号格式不正确!"));
		screen = device.run("tap add_del"); // sends 4/8
		assertTrue(screen, screen.contains("carListView: 0 rows"));
	}

	@Test
	public void addOpensOfflineBeforeTheCarListCame() throws Exception {
		login("13700000195"); // no cars: the login leaves the list null
		// The network is taken away after login, so the car screen never receives its list. Add
		// must still open the form.
		shadowOf((ConnectivityManager) device.front().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		device.run("tap user_car");
		device.run("tap add_mycar");
		assertEquals(AddCarActivity.class, device.front().getClass());
	}

	@Test
	public void aCarTheServerRefusesClosesTheLoadingDialog() throws Exception {
		login("13700000196");
		device.run("tap user_car");
		Client client = new Client();
		// The UserID is copied, not logged in, so the second device needs no SMS code of its own.
		client.userId = App.userId; // the user's other device fills the five places meanwhile
		for (int i = 1; i <= 5; i++) {
			client.ask(4, 7, "UserCarNumer", "粤B1234" + i, "UserCarType", "其他", "UserCarColor", "白色", "UserName", "刘");
		}
		client.close();
		// The app still counts the cars it loaded before, so the form opens, and only the server
		// refuses the add.
		device.run("tap add_mycar");
		device.run("tap cartNumLayout");
		device.run("tap 粤");
		device.run("type fontcolorEditText 粤B12346");
		device.run("tap cartypeLinearLayout");
		device.run("tap 其他");
		device.run("tap selcolorlayout");
		device.run("tap 白色");
		device.run("type carcallEditText 刘");
		String screen = device.run("tap login_btn");
		// The refusal must both toast and close the 正在加载 dialog.
		assertTrue(screen, screen.contains("toast: 增加车辆失败") && !screen.contains("正在加载"));
	}

	// ---------------------------------------------------------------- J20

	@Test
	public void seriesScreenOpensWithoutTheSeriesOfANewProcess() throws Exception {
		openCarType("13700000204");
		// Clearing the series map after the brand list is shown stands for a process that kept the
		// brands but lost the series.
		CarTypeActivity.carSeriesMap = null; // as in a new process that restored the brand list
		device.run("tap 奥迪");
		assertEquals(CarModelActivity.class, device.front().getClass());
		// With no series data the model screen opens with zero rows instead of failing.
		assertEquals(0, rows().size());
	}

	@Test
	public void brandThenSeriesGivesTheCarType() throws Exception {
		openCarType("13700000201");
		String screen = device.run("screen");
		assertTrue(screen, screen.contains("[0] A | 奥迪") && screen.contains("# | 其他"));
		List<SortModel> rows = rows();
		for (int i = 1; i < rows.size(); i++) {
			String a = rows.get(i - 1).getSortLetters(), b = rows.get(i).getSortLetters();
			// Sort letters must not decrease, except that # may follow anything. '#' sorts before
			// 'A' in compareTo, so a pair like Z then # passes only through the second clause.
			assertTrue(a + " before " + b, a.compareTo(b) <= 0 || b.equals("#"));
		}
		device.run("tap 本田");
		device.run("tap CR-V");
		assertEquals(AddCarActivity.class, device.front().getClass());
		// Picking a series returns to the form with the car type written as brand (series).
		assertEquals("本田 (CR-V)", ((TextView) device.find("cartypeEditText")).getText().toString());
	}

	@Test
	public void otherBrandReturnsAtOnce() throws Exception {
		openCarType("13700000202");
		device.run("tap 其他");
		assertEquals(AddCarActivity.class, device.front().getClass());
		// 其他 has no series, so the form gets the brand alone.
		assertEquals("其他", ((TextView) device.find("cartypeEditText")).getText().toString());
	}

	@Test
	public void filterMatchesANameOrThePinyinStart() throws Exception {
		openCarType("13700000203");
		device.run("type filter_edit 宝");
		assertEquals("[宝马]", names(rows()));
		device.run("type filter_edit bi");
		// bi matches 别克 and 比亚迪 by their pinyin start. names() keeps list order, so the order is
		// checked as well.
		assertEquals("[别克, 比亚迪]", names(rows()));
		device.run("type filter_edit ");
		// An empty filter brings back all nine brands.
		assertEquals(9, rows().size());
	}

	// ---------------------------------------------------------------- J21

	@Test
	public void walletShowsTheBalanceAndRecordsFiveToAPage() throws Exception {
		start();
		Client client = new Client().login("13700000211");
		for (int i = 1; i <= 7; i++) {
			// Seven pay orders of 1 to 7 are made and each is marked paid, so the balance is 1 + 2
			// + ... + 7 = 28.
			device.server.markPaid(client.ask(6, 1, "PayType", "3", "PayCount", String.valueOf(i)).getAsJsonObject().get("PayOrderId").getAsString());
		}
		client.close();
		login("13700000211");
		String screen = device.run("tap user_bank");
		assertTrue(screen, screen.contains("wallet_number: 28") && screen.contains("[1] 7元"));
		// A page holds five records, so two of the seven wait for the pull.
		assertEquals(5, records());
		device.run("swipe def_mywalletview_PullList up");
		assertEquals(7, records());
		device.front().findViewById(R.id.click_update_load).performClick(); // the retry button: the first page again
		device.run("screen");
		// The retry button reloads only the first page, so the count falls back from 7 to 5.
		assertEquals(5, records());
	}

	// ---------------------------------------------------------------- J22

	@Test
	public void topUpByWeChatLeavesAnUnpaidOrderThatOncePaidCreditsTheWallet() throws Exception {
		login("13700000221");
		device.run("tap user_bank");
		device.run("tap paybtn");
		device.run("type payvaluetext 50");
		// Confirming an amount with no payment method chosen only shows the method prompt.
		assertTrue(device.run("tap payvaluebtn").contains("请选择支付方式"));
		String screen = device.run("tap 微信支付");
		assertEquals(MyWalletView.class, device.front().getClass());
		// WeChat returns to the wallet while the pay order is still unpaid, so the balance stays
		// 0.
		assertTrue(screen, screen.contains("wallet_number: 0"));
		// The pay order id comes from the server console line for this phone's unpaid 50 top-up.
		Matcher m = Pattern.compile("pay order (\\d+): 13700000221 tops up 50 by WeChat \\(unpaid\\)")
				.matcher(String.join("\n", device.server.console()));
		assertTrue(m.find());
		// The WeChat prepay entry must name the same pay order.
		assertTrue(String.join("\n", device.server.console()).contains("WeChat prepay for pay order " + m.group(1)));
		// Marking the order paid on the server is enough: the open wallet screen updates without
		// any tap.
		device.server.markPaid(m.group(1));
		screen = device.run("screen");
		assertTrue(screen, screen.contains("wallet_number: 50") && screen.contains("toast: 充值成功"));
		assertTrue(screen, screen.contains("[1] 50元") && screen.contains("微信充值"));
	}

	@Test
	public void anAmountTheServerRefusesGivesNoPayOrder() throws Exception {
		login("13700000222");
		device.run("tap user_bank");
		device.run("tap paybtn");
		device.run("type payvaluetext 0.5");
		device.run("tap payvaluebtn");
		// 0.5 is refused, so no pay order id comes back. The toast reports the empty order number,
		// and the dialog stays open.
		assertTrue(device.run("tap 支付宝支付").contains("toast: 商户订单号为空"));
		assertEquals(PayInterfaceDialogActivity.class, device.front().getClass());
	}

	@Test
	public void topUpAfterALostConnectionReconnectsWithTheSocketHandler() throws Exception {
		login("13700000223");
		device.run("tap user_bank");
		device.run("tap paybtn");
		// The app still thinks it is connected (status 0) while the socket is gone and
		// App.webSocket is null. The top-up must then build its own connection.
		App.status = 0; // the connection is down and no screen has noticed yet, as a failed connect leaves it
		App.webSocket.disconnect();
		App.webSocket = null;
		device.run("wait 1");
		device.run("type payvaluetext 20");
		device.run("tap payvaluebtn");
		device.run("tap 微信支付");
		// Gives the new connection and the top-up reply time before the console is checked.
		device.run("wait 5");
		assertEquals(MyWalletView.class, device.front().getClass());
		assertTrue(String.join("\n", device.server.console()).contains("13700000223 tops up 20 by WeChat"));
	}

	// ---------------------------------------------------------------- J23

	@Test
	public void settingsOpenHelpAndAboutToastTheAddressAndShareAndLogOut() throws Exception {
		login("13700000231");
		device.run("tap user_set");
		assertTrue(device.run("tap set_help").contains("page http://www.service.example/api/help.html"));
		device.run("back");
		assertTrue(device.run("tap set_about").contains("page http://www.company.example/api/about.html"));
		device.run("back");
		// The about row toasts the app's socket address.
		assertTrue(device.run("tap aboutRelativeLayout").contains("toast: ws://api.sample-host.example/ws"));
		// The test device has no WeChat installed, so sharing only toasts.
		assertTrue(device.run("tap set_share").contains("toast: 您还没有安装微信客户端哦"));
		device.run("tap tv_exit");
		assertEquals(LoginActivity.class, device.front().getClass());
		// Logging out empties the stored passcode and App.userId, so a relaunch can't log in
		// automatically.
		assertEquals("", PreferenceUtils.getUserString(RuntimeEnvironment.getApplication(), "passcode"));
		assertEquals("", App.userId);
	}

	@Test
	public void thePriceHelpAndAboutPagesCloseWithTheirBackButtonsAndLeaveNoThreadBehind() throws Exception {
		login("13700000232");
		device.run("tap cleancarprice");
		device.run("tap webact_btnback");
		device.run("tap user_set");
		device.run("tap set_help");
		device.run("tap webact_btnback");
		device.run("tap set_about");
		device.run("tap webact_btnback");
		assertEquals(SetView.class, device.front().getClass());
		// Half a second lets the closed pages' background threads end before every live thread is
		// inspected.
		Thread.sleep(500);
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				// Any frame from a class named like a Finish Task or Runnable fails the test. For
				// example, a.b.WebFinishTask matches the pattern.
				assertFalse(frame.toString(), frame.getClassName().matches(".*\\.\\w*Finish\\w*(Task|Runnable)"));
			}
		}
	}

	@Test
	public void voiceSwitchIsOnByDefaultAndSurvivesARestart() throws Exception {
		// Starting from false makes the assertion after login show that logging in switches voice
		// on.
		App.audioEnabled = false;
		login("13700000232");
		assertTrue(App.audioEnabled);
		device.run("tap user_set");
		device.run("tap set_voice_btn");
		assertFalse(App.audioEnabled);
		// Resetting to true stands for a new process. Only a saved setting can bring false back
		// after the relaunch.
		App.audioEnabled = true; // a new process starts with the field's default
		device = Device.launch(); // auto-login with the stored key
		awaitMain();
		// The voice switch stays off after the relaunch, so the off setting was saved.
		assertFalse(App.audioEnabled);
	}

	// ---------------------------------------------------------------- helpers

	private void start() throws Exception {
		// Marks the first-run guide as seen, so launch stops at the login screen.
		App.hasLoaded = true;
		device = Device.launch();
	}

	/** Logs in with an SMS code and opens the personal centre. */
	private void login(String phone) throws Exception {
		// Tests that seed through Client call start() first. The rest get the device here.
		if (device == null) {
			start();
		}
		device.run("type phoneEditText " + phone);
		device.run("tap sendphone_btn");
		device.run("type codeEditText " + device.smsCode(phone));
		device.run("tap login_btn");
		awaitMain();
		// Every test that logs in starts from the personal centre.
		device.run("tap userinfo_layout");
	}

	private void awaitMain() throws Exception {
		// Waits at most 20 × 0.5 s = 10 s for MainActivity.
		for (int i = 0; i < 20 && !(device.front() instanceof MainActivity); i++) {
			device.run("wait 0.5"); // the login reply may come after the screen has settled
		}
		assertEquals(MainActivity.class, device.front().getClass());
	}

	private void openCarType(String phone) throws Exception {
		login(phone);
		device.run("tap user_car");
		device.run("tap add_mycar");
		device.run("tap cartypeLinearLayout");
		assertEquals(CarTypeActivity.class, device.front().getClass());
	}

	private List<SortModel> rows() {
		// The rows are the adapter's SortModel items, read through getItemAtPosition in list
		// order.
		ListView list = (ListView) device.find("country_lvcountry");
		List<SortModel> rows = new ArrayList<SortModel>();
		for (int i = 0; i < list.getCount(); i++) {
			rows.add((SortModel) list.getItemAtPosition(i));
		}
		return rows;
	}

	private static String names(List<SortModel> rows) {
		StringBuilder sb = new StringBuilder();
		for (SortModel r : rows) {
			// The separator goes only before later names. For example, two names give "[别克, 比亚迪]"
			// and none give "[]".
			sb.append(sb.length() == 0 ? "" : ", ").append(r.getName());
		}
		return "[" + sb + "]";
	}

	/** Rows of the wallet's record list, without the pull-to-refresh header. */
	private int records() {
		// The adapter holds only records, so there is no header to subtract.
		return ((MyWalletView) device.front()).recordAdapter.getCount();
	}

	/** Another client of the server, logged in as a phone; ask() sends a frame with its UserID and returns the reply's "d". */
	private final class Client extends WebSocketClient {
		/**
		 * onMessage parses each frame on the websocket thread. ask takes them on the test thread.
		 */
		private final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<JsonObject>();
		/**
		 * Set by login(), or copied from App.userId. ask() adds it to every request.
		 */
		private String userId;

		Client() throws Exception {
			super(new URI("ws://127.0.0.1/ws"));
			assertTrue(connectBlocking(5, TimeUnit.SECONDS));
		}

		/**
		 * A code request (2/1) comes before the login (2/2), which sends the code from
		 * device.smsCode. The reply's UserInfo.UserID is kept for later requests.
		 */
		Client login(String phone) throws Exception {
			ask(2, 1, "UserPhone", phone);
			JsonObject d = ask(2, 2, "UserPhone", phone, "UserCode", device.smsCode(phone)).getAsJsonObject();
			userId = d.getAsJsonObject("UserInfo").get("UserID").getAsString();
			return this;
		}

		JsonElement ask(int m, int s, String... kv) throws Exception {
			Map<String, String> d = new HashMap<String, String>();
			// UserID goes in first, so a UserID in kv would replace it.
			d.put("UserID", userId);
			for (int i = 0; i < kv.length; i += 2) {
				d.put(kv[i], kv[i + 1]);
			}
			Map<String, Object> frame = new HashMap<String, Object>();
			frame.put("m", m);
			frame.put("s", s);
			frame.put("d", d);
			send(new Gson().toJson(frame));
			// Frames whose m and s differ from the request are discarded until the matching reply
			// arrives, so pushes and other replies are skipped.
			while (true) {
				JsonObject f = frames.poll(5, TimeUnit.SECONDS);
				if (f.get("m").getAsInt() == m && f.get("s").getAsInt() == s) {
					return f.get("d");
				}
			}
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
		}

		@Override
		public void onMessage(String message) {
			frames.add(JsonParser.parseString(message).getAsJsonObject());
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onError(Exception ex) {
		}
	}
}
