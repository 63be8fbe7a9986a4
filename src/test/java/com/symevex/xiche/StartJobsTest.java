/*
 * Drives the app's start-up paths end to end through Device, which gives every test a fresh app
 * process and scripts taps, typing, swipes, SMS and waits, and through Server, whose console
 * commands set the version reply and issue tickets. Tests set App's static fields or the stored
 * preferences before Device.launch, because the start reads them. Tests that change the version
 * reply put back "version 1.0 0" in a finally block, so later tests in the JVM get the same
 * answer. loginElsewhere logs the same phone in from a second WebSocket client, both to get a
 * valid Effectkey for storeLogin and to force this device's logout.
 */
package com.symevex.xiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.symevex.xiche.activity.LoginActivity;
import com.symevex.xiche.activity.WebActivity;
import com.symevex.xiche.utils.PreferenceUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.device.Device;
import stubs.server.Server;

/** J1 first run, J2 version check, J3 auto-login, J4 SMS login, J5 tabs, J24 forced logout. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	// ---------------------------------------------------------------- J1

	@Test
	public void firstRunGuideEndsOnItsLastPageInLogin() throws Exception {
		// hasLoaded is not set here, so the start is expected to show the welcome guide rather
		// than the login.
		Device device = Device.launch();
		assertEquals(WelcomeActivity.class, device.front().getClass());
		device.run("tap wel_item_iv"); // the first page does not end the guide
		device.run("back"); // swallowed
		assertEquals(WelcomeActivity.class, device.front().getClass());
		// Three left swipes move the pager from index 0 to index 3, the page on which the test
		// expects the tap on wel_item_iv to end the guide.
		for (int i = 0; i < 3; i++) {
			device.run("swipe welcome_pager left");
		}
		device.run("tap wel_item_iv");
		assertEquals(LoginActivity.class, device.front().getClass());
		// what App.onCreate reads at the next start
		assertTrue(PreferenceUtils.getSwitch(RuntimeEnvironment.getApplication(), "hasLoaded"));
	}

	// ---------------------------------------------------------------- J2

	@Test
	public void optionalUpdateLaterGoesOnWithTheStart() throws Exception {
		// The guide counts as seen, so the start goes through the version check without
		// WelcomeActivity.
		App.hasLoaded = true;
		// With a last argument of 1 the asserts below expect an update offer that can be put off
		// with 以后再说, which then goes on to the login.
		Server.start(80).command("version 2.0 1");
		try {
			Device device = Device.launch();
			String screen = device.run("screen");
			assertTrue(screen, screen.contains("发现新版本2.0"));
			device.run("tap 以后再说");
			assertEquals(LoginActivity.class, device.front().getClass());
		} finally {
			// Runs even when an assert fails, so the next test does not inherit the 2.0 offer.
			Server.start(80).command("version 1.0 0");
		}
	}

	@Test
	public void forcedUpdateOffersNoLaterAndHandsTheApkToTheInstaller() throws Exception {
		App.hasLoaded = true;
		Server.start(80).command("version 2.0 2");
		try {
			Device device = Device.launch();
			String screen = device.run("screen");
			// With a last argument of 2 the dialog has update and exit buttons and no way to put
			// the update off.
			assertTrue(screen, screen.contains("立即更新") && screen.contains("退出") && !screen.contains("以后再说"));
			String out = device.run("tap 立即更新");
			// The install Intent resolves to nothing in the app, so Device prints it as "outside",
			// with a file URI ending in xiche.apk and the package-archive MIME type. The splash
			// therefore stays in front.
			assertTrue(out, out.contains("outside: android.intent.action.VIEW file:")
					&& out.contains("xiche.apk (application/vnd.android.package-archive)"));
			assertEquals(LoadingActivity.class, device.front().getClass());
		} finally {
			Server.start(80).command("version 1.0 0");
		}
	}

	@Test
	public void theLatestVersionGoesOnWithTheAutoLogin() throws Exception {
		// A real login from another client supplies a key the server accepts; storeLogin also sets
		// hasLoaded, so this start takes the auto-login path.
		storeLogin("13800000021", loginElsewhere("13800000021"));
		Server.start(80).command("version 1.00 0");
		try {
			Device device = Device.launch();
			// After the "latest version" toast the stored key leads straight to MainActivity
			// instead of the login screen.
			assertTrue(ShadowToast.showedToast("已经是最新版本"));
			assertEquals(MainActivity.class, device.front().getClass());
		} finally {
			Server.start(80).command("version 1.0 0");
		}
	}

	@Test
	public void aFailedVersionCheckGoesOnToLogin() throws Exception {
		App.hasLoaded = true;
		String url = App.updateApkUrl;
		App.updateApkUrl = url.replace("UpdateApk", "Gone"); // the server answers 404
		try {
			Device device = Device.launch();
			assertEquals(LoginActivity.class, device.front().getClass());
		} finally {
			// App.updateApkUrl is static, so it must be restored for the later tests that run in
			// the same JVM.
			App.updateApkUrl = url;
		}
	}

	// ---------------------------------------------------------------- J3

	@Test
	public void storedKeyLogsInOnTheMapTab() throws Exception {
		storeLogin("13800000031", loginElsewhere("13800000031"));
		Device device = Device.launch();
		assertEquals(MainActivity.class, device.front().getClass());
		assertEquals("13800000031", App.userPhone);
		// image() gives the resource the tab icon was created from, so the selected map icon shows
		// which tab is active after the auto-login.
		assertEquals(R.drawable.tab_map_sel, image(device, "map_image"));
	}

	@Test
	public void refusedKeyShowsTheFailureAndLogin() throws Exception {
		// A key the server does not know gives the failure toast and falls back to LoginActivity.
		storeLogin("13800000032", "not-a-key");
		Device device = Device.launch();
		assertTrue(ShadowToast.showedToast("自动登陆失败"));
		assertEquals(LoginActivity.class, device.front().getClass());
	}

	@Test
	public void autoLoginReplyWithoutACarListOpensTheMap() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// This LoadingActivity is built straight with Robolectric, outside Device, so the running
		// task that names it as the front Activity is set by hand.
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), LoadingActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// The reply is handed to the handler as message 2, with a frame of m 2, s 3 and a d that
		// has no CarList; the assert checks that the next start is still MainActivity.
		loading.handler.handleMessage(loading.handler.obtainMessage(2, "{\"m\":2,\"s\":3,\"d\":" + NO_CAR_LIST));
		assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- J4

	@Test
	public void smsCodeFilledFromTheInboxLogsIn() throws Exception {
		String phone = "13800000041";
		App.hasLoaded = true;
		Device device = Device.launch();
		device.run("type phoneEditText " + phone);
		device.run("tap sendphone_btn");
		// Once a valid number is sent, the send button is disabled for its countdown and the login
		// button becomes usable.
		assertFalse(device.find("sendphone_btn").isEnabled());
		assertTrue(device.find("login_btn").isEnabled());
		device.run("sms 【某银行】您尾号6222的卡验证码1234"); // not the car-wash sender
		assertEquals("", text(device, "codeEditText"));
		// Delivers the server's own SMS text to the inbox; the assert expects the app to copy its
		// code into codeEditText.
		device.run("sms " + device.lastSms(phone));
		assertEquals(device.smsCode(phone), text(device, "codeEditText"));
		device.run("tap login_btn");
		assertEquals(MainActivity.class, device.front().getClass());
		Context app = RuntimeEnvironment.getApplication();
		// A successful SMS login stores the phone and a non-empty passcode, the same two
		// preferences that storeLogin writes for the auto-login tests.
		assertEquals(phone, PreferenceUtils.getUserString(app, "telphone"));
		assertFalse(PreferenceUtils.getUserString(app, "passcode").isEmpty());
	}

	@Test
	public void sendCodeChecksThePhoneAndCountsDown() throws Exception {
		App.hasLoaded = true;
		Device device = Device.launch();
		device.run("tap sendphone_btn");
		assertTrue(ShadowToast.showedToast("手机号不能为空！"));
		device.run("type phoneEditText 14800000042"); // second digit 4 is not a mobile number
		device.run("tap sendphone_btn");
		assertTrue(ShadowToast.showedToast("请您检查手机号格式,方便我们的工作人员联系您！"));
		// The malformed number produced no SMS, and the login button stays disabled because no
		// send has succeeded.
		assertNull(device.lastSms("14800000042"));
		assertFalse(device.find("login_btn").isEnabled());
		device.run("type phoneEditText 13800000042");
		device.run("tap sendphone_btn");
		ReflectionHelpers.setField(device.front(), "countdown", 2); // the last 2 of its 60 s
		// Three seconds cover the two seconds left on the countdown plus one more tick, after
		// which the button is expected to read 重新发送 and be enabled again.
		device.run("wait 3");
		assertEquals("重新发送", text(device, "sendphone_btn"));
		assertTrue(device.find("sendphone_btn").isEnabled());
	}

	@Test
	public void loginChecksTermsPhoneAndCodeInOrderAndShowsTheServersRefusal() throws Exception {
		String phone = "13800000043";
		App.hasLoaded = true;
		Device device = Device.launch();
		device.run("type phoneEditText " + phone);
		device.run("tap sendphone_btn");
		device.run("tap checkBox1"); // terms no longer agreed
		device.run("tap login_btn");
		assertEquals("请您同意服务条款!", ShadowToast.getTextOfLatestToast());
		device.run("tap tv_tiaokuan");
		assertEquals(WebActivity.class, device.front().getClass());
		// Device prints a WebView as "page" followed by its last loaded URL, so this checks which
		// page the terms link opened.
		assertTrue(device.run("screen").contains("page http://www.carwash.example/api/agreement.html"));
		device.run("back");
		device.run("tap checkBox1");
		// type with no text clears the field, so the next login meets the empty-phone check.
		device.run("type phoneEditText ");
		device.run("tap login_btn");
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		device.run("type phoneEditText " + phone);
		device.run("tap login_btn");
		assertEquals("请您输入收到的短信验证码！", ShadowToast.getTextOfLatestToast());
		// The checks run in order: only once a code is present does the malformed number give its
		// own message instead of the missing-code one.
		device.run("type phoneEditText 14800000043");
		device.run("type codeEditText 1234");
		device.run("tap login_btn");
		assertEquals("您的手机号有误，请查看手机号是否正确！", ShadowToast.getTextOfLatestToast());
		String code = device.smsCode(phone);
		device.run("type phoneEditText " + phone);
		// Picks a four-digit code that is sure to differ from the real one: 1111 when the real
		// code is 0000, otherwise 0000.
		device.run("type codeEditText " + (code.equals("0000") ? "1111" : "0000"));
		device.run("tap login_btn");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, device.front().getClass());
		device.run("type codeEditText " + code);
		device.run("tap login_btn");
		assertEquals(MainActivity.class, device.front().getClass());
	}

	@Test
	public void loginReplyWithoutACarListOpensTheMap() throws Exception {
		App.hasLoaded = true;
		Device device = Device.launch();
		// The private loginHandler of the login screen is read by reflection, and an s 2 reply
		// with no CarList is posted to it straight, without going through the server.
		Handler handler = ReflectionHelpers.getField(device.front(), "loginHandler");
		handler.obtainMessage(2, "{\"m\":2,\"s\":2,\"d\":" + NO_CAR_LIST).sendToTarget();
		// screen settles the main looper, so the posted message is handled before the assert.
		device.run("screen");
		assertEquals(MainActivity.class, device.front().getClass());
	}

	// ---------------------------------------------------------------- J5

	@Test
	public void tabsSwitchAndLoadThenBackTwiceWithin2sExits() throws Exception {
		String phone = "13800000051";
		storeLogin(phone, loginElsewhere(phone));
		Device device = Device.launch();
		// Issues this phone a ticket of 20 through the server console, so the clean card tab has
		// one to list.
		device.server.command("ticket " + phone + " 20");
		device.run("tap order_layout");
		assertEquals(R.drawable.tab_order_sel, image(device, "order_image"));
		assertEquals(R.drawable.tab_map_def, image(device, "map_image"));
		device.find("iv_none_order_info"); // no orders yet
		device.run("tap cleancard_layout");
		assertEquals(R.drawable.tab_cleancard_sel, image(device, "cleancard_image"));
		assertTrue(device.run("screen").contains("元洗车券")); // the ticket issued above
		device.run("tap userinfo_layout");
		assertEquals(R.drawable.tab_userinfo_sel, image(device, "userinfo_image"));
		assertEquals(phone, text(device, "user_phonenum"));
		assertEquals(4, ((ListView) device.find("priceListView")).getAdapter().getCount());
		device.run("tap map_layout");
		assertEquals(R.drawable.tab_map_sel, image(device, "map_image"));
		device.run("back");
		device.run("wait 2.5");
		device.run("back"); // more than 2 s after the first: only the hint again
		assertEquals("再按一次返回退出程序", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class, device.front().getClass());
		// This back follows the last one within 2 s and ends the process; Device reports the kill
		// and leaves no Activity in front.
		assertTrue(device.run("back").contains("the app's process was killed"));
		assertNull(device.front());
	}

	// ---------------------------------------------------------------- J24

	@Test
	public void loginOfTheSamePhoneElsewhereLogsThisOneOut() throws Exception {
		String phone = "13800000241";
		storeLogin(phone, loginElsewhere(phone));
		Device device = Device.launch();
		assertEquals(MainActivity.class, device.front().getClass());
		// A second login of the same phone makes the server notify this device. Within a second
		// the app is expected to show the toast, open LoginActivity and clear the stored passcode.
		loginElsewhere(phone);
		device.run("wait 1");
		assertTrue(ShadowToast.showedToast("您的账号已在其他设备登录，请重新登录"));
		assertEquals(LoginActivity.class, device.front().getClass());
		assertEquals("", PreferenceUtils.getUserString(RuntimeEnvironment.getApplication(), "passcode"));
	}

	@Test
	public void theLoginScreenAfterTheLogoutLogsInThoughTheOldSocketsCloseArrivesAfterItConnects() throws Exception {
		String phone = "13800000242";
		storeLogin(phone, loginElsewhere(phone));
		Device device = Device.launch();
		// The current socket object serves both as the lock held below and as the object whose
		// state field is read by reflection.
		final Object old = App.webSocket;
		// The old connection's client reports its close under the connection's lock, which this test holds
		// until the login screen is about to connect: the close is reported before that connect, and the
		// main looper hands it on after it.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
				// Only for LoginActivity: waits at most 250 × 20 ms = 5 s for the old socket's
				// state to reach 0. old.wait releases the lock the test thread holds, so the
				// socket's own thread can report its close.
				synchronized (old) {
					for (int i = 0; i < 250 && activity instanceof LoginActivity
							&& (Integer) ReflectionHelpers.getField(old, "state") != 0; i++) {
						try {
							old.wait(20);
						} catch (InterruptedException e) {
							// On an interrupt the wait is given up and the Activity is created at
							// once.
							return;
						}
					}
				}
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
		// Holding old's lock while the other login happens keeps the old client's close report
		// from going out until the pre-create wait above releases the lock.
		synchronized (old) {
			loginElsewhere(phone);
			device.run("wait 1");
		}
		// Despite the close arriving late, the fresh login screen must complete an SMS login.
		assertEquals(LoginActivity.class, device.front().getClass());
		device.run("type phoneEditText " + phone);
		device.run("tap sendphone_btn");
		assertTrue(device.find("login_btn").isEnabled());
		device.run("type codeEditText " + device.smsCode(phone));
		device.run("tap login_btn");
		assertEquals(MainActivity.class, device.front().getClass());
	}

	// ---------------------------------------------------------------- helpers

	/** A login reply's d and the frame's closing brace, for a user who has no cars: no CarList at all. */
	private static final String NO_CAR_LIST = "{\"result\":\"0\",\"msg\":\"登录成功\",\"UserInfo\":{\"UserID\":\"10999\","
			+ "\"UserPhone\":\"13800000033\",\"Money\":\"0.0\",\"Effectkey\":\"k\",\"Status\":\"1\",\"ReadyStatus\":\"0\","
			+ "\"OrderId\":\"\"},\"Price\":[]}}";

	/** The phone and key a former login stored, and the guide seen: the next start logs in. */
	private static void storeLogin(String phone, String key) {
		// hasLoaded skips the guide; telphone and passcode are the preferences that the SMS login
		// writes and that a later start reads to log in automatically.
		App.hasLoaded = true;
		PreferenceUtils.putUserString(RuntimeEnvironment.getApplication(), "telphone", phone);
		PreferenceUtils.putUserString(RuntimeEnvironment.getApplication(), "passcode", key);
	}

	/** Another phone logs in with the number (2/1, the code the server sent, 2/2); its Effectkey. */
	private static String loginElsewhere(String phone) throws Exception {
		Server server = Server.start(80);
		final BlockingQueue<String> frames = new LinkedBlockingQueue<String>();
		// A second client of its own on the server's ws endpoint; every frame it receives is
		// queued for the polls below.
		WebSocketClient other = new WebSocketClient(new URI("ws://api.carwash.example/ws")) {
			@Override
			public void onOpen(ServerHandshake handshake) {
			}

			@Override
			public void onMessage(String message) {
				frames.add(message);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
			}

			@Override
			public void onError(Exception e) {
			}
		};
		assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
		other.send("{\"m\":2,\"s\":1,\"d\":{\"UserPhone\":\"" + phone + "\"}}");
		// Waits up to 5 s for the reply to the code request and discards it; its only role is to
		// pass the time until the server has logged the SMS.
		frames.poll(5, TimeUnit.SECONDS);
		String sms = null;
		// Keeps the last console line addressed to this phone, so an SMS sent earlier to the same
		// number cannot supply an old code.
		for (String line : server.console()) {
			sms = line.startsWith("SMS to " + phone + ": ") ? line : sms;
		}
		// The code is taken as the four digits that come before a full-width comma, whereas
		// Device.smsCode takes the last free-standing group of four digits.
		Matcher code = Pattern.compile("(\\d{4})，").matcher(sms);
		assertTrue(code.find());
		other.send("{\"m\":2,\"s\":2,\"d\":{\"UserPhone\":\"" + phone + "\",\"UserCode\":\"" + code.group(1) + "\"}}");
		// The next queued frame is the login reply; its d.UserInfo.Effectkey is the key that is
		// returned.
		JsonObject reply = JsonParser.parseString(frames.poll(5, TimeUnit.SECONDS)).getAsJsonObject();
		other.closeBlocking();
		return reply.getAsJsonObject("d").getAsJsonObject("UserInfo").get("Effectkey").getAsString();
	}

	private static String text(Device device, String id) {
		return ((TextView) device.find(id)).getText().toString();
	}

	private static int image(Device device, String id) {
		// Robolectric's shadow gives the resource ID the drawable was created from, so tests can
		// compare it with R.drawable values.
		return shadowOf(((ImageView) device.find(id)).getDrawable()).getCreatedFromResId();
	}
}
