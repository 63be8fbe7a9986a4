/*
 * Checks the map, washer profile, ordering, wash type, address and reservation screens end to end,
 * on a Robolectric device talking to a scripted server, with native graphics so that marker and
 * avatar pixels can be read. Each test logs in a new user with the code the server sends, acts
 * through the UI, and checks screen text, toasts, the front activity and the server's order list.
 * A few tests use reflection to reach fields, feed callbacks or send replies directly.
 */
package com.symevex.xiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.symevex.xiche.activity.AdvanceOrderActivity;
import com.symevex.xiche.activity.BaseActivity;
import com.symevex.xiche.activity.CleanCarTypeActivity;
import com.symevex.xiche.activity.FillInOrderFormActivity;
import com.symevex.xiche.activity.SelectAddress;
import com.symevex.xiche.activity.ServicePersonActivity;
import com.symevex.xiche.fragments.MainMapFragment;
import com.symevex.xiche.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.device.Device;

/** J6 map, J7 washer profile, J8 immediate order, J9 wash type, J10 address, J11 reservation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the markers and the avatar are real pixels
public class MapOrderJobsTest {

	// ---------------------------------------------------------------- J6

	@Test
	public void mapCentresOnTheDeviceWithItsAddressAndMarksTheBusyWashers() throws Exception {
		Device device = login("13900000601");
		// The device's fixed location sets both the map centre, read from the map status, and the
		// bubble's address.
		assertEquals(22.5431, centre(device).latitude, 1e-9);
		assertEquals(114.0579, centre(device).longitude, 1e-9);
		assertEquals("深圳市福田区福中三路", MainMapFragment.currentAddress); // the bubble's text
		device.find("infowindow");
		// the server's six washers in its order; B02 and C02 are busy. C01 comes after B02 in the
		// one view all markers are drawn from, and must be drawn free again.
		boolean[] busy = { false, false, false, true, false, true };
		for (int i = 0; i < busy.length; i++) {
			Bitmap marker = ((BitmapDrawable) ((ImageView) device.find("marker" + i)).getDrawable()).getBitmap();
			// A busy marker is drawn with a non-white top, so one pixel two rows down in the
			// middle column tells the two states apart.
			assertEquals("marker" + i, busy[i], marker.getPixel(marker.getWidth() / 2, 2) != Color.WHITE);
		}
		device.run("swipe bmapView left");
		// The swipe moves the centre away from the device, and the locate button must bring it
		// back to the exact longitude.
		assertNotEquals(114.0579, centre(device).longitude, 1e-6);
		device.run("tap 定位");
		assertEquals(114.0579, centre(device).longitude, 1e-9);
	}

	@Test
	public void aFinishedReservationBroughtBackAfterARestartLeavesNoLoadingDialog() throws Exception {
		Device device = login("13900000602");
		device.run("tap infowindow");
		addCar(device, "粤B80602");
		device.run("tap 预约洗车");
		device.run("tap advanceordersurebtn");
		// The whole console is scanned and the last id is kept, which is the reservation just
		// sent.
		Matcher order = Pattern.compile("new order (\\d+) ").matcher(String.join("\n", device.server.console()));
		String id = null;
		while (order.find()) {
			id = order.group(1);
		}
		try {
			device.run("accept " + id);
			device.run("start " + id);
			device.run("finish " + id);
			device.run("back");
			device.run("back");
			String out = device.run("launch"); // ReadyStatus 400: one 5/6, one dialog, dismissed by its reply
			assertTrue(out, out.contains("agree_button: 去支付") && !out.contains("正在加载"));
		} finally {
			// Runs even when an assertion fails, so no washer is left busy.
			device.server.command("terminate " + id);
		}
	}

	@Test
	public void aMapMadeWithoutNetworkTakesAnOrdersResult() {
		// With no active network the activity and its map fragment are built offline, and the App
		// statics are set directly instead of by a login.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		App.userStatus = 1; // waiting for an order, as after a login
		App.readyStatus = 0;
		App.flagU = true;
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainMapFragment map = ReflectionHelpers.getField(main.get(), "mapFragment");
		// Hands the fragment a successful result for request code 1 with no data, and the waiting
		// panel must then be shown.
		map.onActivityResult(1, Activity.RESULT_OK, null);
		assertTrue(main.get().findViewById(R.id.view_sendwait).isShown());
		main.destroy();
	}

	// ---------------------------------------------------------------- J7

	@Test
	public void markerOpensTheWashersProfileWithAvatarAndReviewsPagedByPullingUp() throws Exception {
		Device device = login("13900000701");
		device.run("tap marker4"); // C01, 张伟: six reviews, all of five stars
		assertEquals(ServicePersonActivity.class, device.front().getClass());
		assertEquals("张伟", text(device, "tv_person_name"));
		// The name, count and star come from the server's record for that washer.
		assertEquals("402", text(device, "tv_clean_count"));
		assertEquals(R.drawable.index_91_star_light,
				shadowOf(device.find("personstar5").getBackground()).getCreatedFromResId());
		Bitmap avatar = ((BitmapDrawable) ((ImageView) device.find("sp_bg")).getDrawable()).getBitmap();
		byte[] served = Files.readAllBytes(Paths.get("stubs/server/head.png")); // not the head_pic placeholder
		// One pixel at (48, 48) of the served file must match the shown bitmap.
		assertEquals(BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(48, 48), avatar.getPixel(48, 48));
		// The list holds five entries a page: one pull up adds the sixth, and a further pull adds
		// nothing.
		assertEquals(5, reviews(device));
		device.run("swipe service_person_review_list up");
		assertEquals(6, reviews(device));
		device.run("swipe service_person_review_list up"); // "nil": nothing more
		assertEquals(6, reviews(device));
	}

	// ---------------------------------------------------------------- J8

	@Test
	public void immediateOrderFromTheBubbleClosesTheFormAndTheMapWaitsWithItsTimer() throws Exception {
		Device device = login("13900000801");
		device.run("tap infowindow");
		addCar(device, "粤B80801");
		device.run("type et_remark 停在B2层");
		device.run("tap 立即下单");
		assertEquals("提交订单成功", ShadowToast.getTextOfLatestToast());
		// The toast and the return to MainActivity show that the form closed after the server took
		// the order.
		assertEquals(MainActivity.class, device.front().getClass());
		assertTrue(device.find("view_sendwait").isShown());
		String started = text(device, "timetextview");
		device.run("wait 2");
		assertTrue(started + " then " + text(device, "timetextview"),
				text(device, "timetextview").matches("00:0[1-9]") && !text(device, "timetextview").equals(started));
		String orders = device.server.command("orders");
		// The server's own list confirms the order type, status 100, user, plate, wash type and
		// address.
		assertTrue(orders, orders.contains("immediate, status 100, user 13900000801, car 粤B80801, 精致洗车（7座）")
				&& orders.contains("at 深圳市福田区福中三路"));
	}

	@Test
	public void bothOrderButtonsRefuseWithoutACarAndOnTheAddCarPage() throws Exception {
		Device device = login("13900000802");
		device.run("tap infowindow");
		device.run("tap 立即下单");
		assertEquals("请先添加车辆信息", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		device.run("tap 预约洗车");
		assertEquals("请先添加车辆信息", ShadowToast.getTextOfLatestToast());
		addCar(device, "粤B80802");
		device.run("swipe order_pager left"); // the "add car" page after the car
		// find confirms the add-car page is shown; on it, both order buttons must refuse even
		// though a car exists.
		device.find("add_car_btn");
		ShadowToast.reset();
		device.run("tap 立即下单");
		assertEquals("请先添加车辆信息", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		device.run("tap 预约洗车");
		assertEquals("请先添加车辆信息", ShadowToast.getTextOfLatestToast());
		assertEquals(FillInOrderFormActivity.class, device.front().getClass());
		// No order was created for this user.
		assertFalse(device.server.command("orders").contains("13900000802"));
	}

	// ---------------------------------------------------------------- J9

	@Test
	public void washTypePickerReturnsOnlySelectableTypesAlsoFromThePriceList() throws Exception {
		Device device = login("13900000901");
		device.run("tap infowindow");
		device.run("tap cleancar_LinearLayout");
		assertEquals(7, ((ListView) device.find("cleancartypeListView")).getCount()); // 4 types, 3 to come
		// A coming-soon row does nothing, and the picker stays open.
		device.run("tap 敬请期待");
		assertEquals(CleanCarTypeActivity.class, device.front().getClass());
		device.run("tap 普通洗车（7座）");
		assertEquals(FillInOrderFormActivity.class, device.front().getClass());
		assertEquals("普通洗车（7座）:车身外部清洗、轮毂清洁", text(device, "cleancartypetext"));
		device.run("tap 精致洗车（5座）:外部清洗、内饰除尘、轮胎上光"); // a row of the price list
		device.run("tap 普通洗车（5座）");
		// After the price-list row, the type picked next must still reach the form.
		assertEquals("普通洗车（5座）:车身外部清洗、轮毂清洁", text(device, "cleancartypetext"));
	}

	// ---------------------------------------------------------------- J10

	@Test
	public void addressPickerFollowsTheMapAndTheSearchBoxAndReturnsTheTappedPlace() throws Exception {
		Device device = login("13900001001");
		device.run("tap infowindow");
		device.run("tap addinfo_address_LinearLayout");
		assertEquals(SelectAddress.class, device.front().getClass());
		// The picker starts from the form's address and lists nearby places as name | address.
		assertEquals("深圳市福田区福中三路", text(device, "searchkey"));
		assertTrue(device.run("screen").contains("深圳市民中心 | 深圳市福田区福中三路"));
		device.run("swipe bmapView up"); // the map's centre moves south, onto 深南大道
		assertEquals("深圳市福田区深南大道", text(device, "searchkey"));
		String screen = device.run("screen");
		assertTrue(screen, screen.contains("深圳证券交易所 | 深圳市福田区深南大道") && screen.contains("岗厦北站"));
		// Typing replaces the results that follow the map, and tapping a result returns its
		// address to the form.
		device.run("type searchkey 音乐厅");
		device.run("tap 深圳音乐厅");
		assertEquals(FillInOrderFormActivity.class, device.front().getClass());
		assertEquals("深圳市福田区福中一路", text(device, "addinfo_address"));
	}

	@Test
	public void typedSearchPagesByPullingUpAndAnUnknownPlaceLeavesNoRowToTap() throws Exception {
		Device device = login("13900001002");
		device.run("tap infowindow");
		device.run("tap addinfo_address_LinearLayout");
		device.run("type searchkey 深圳"); // every place of the table: 10 a page
		assertEquals(10, places(device));
		device.run("swipe def_studyFragment_PullList up"); // to the list's end
		device.run("swipe def_studyFragment_PullList up"); // pulled up there: the next page
		assertEquals(20, places(device));
		device.run("type searchkey 不存在的地方");
		assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
		// An unknown place empties the list, and going back keeps the form's earlier address.
		assertEquals(0, places(device));
		assertFalse(device.run("screen").contains("深圳市民中心"));
		device.run("back");
		assertEquals("深圳市福田区福中三路", text(device, "addinfo_address"));
	}

	@Test
	public void aFixWithoutAnAddressKeepsTheAddressBox() throws Exception {
		Device device = login("13900001003");
		device.run("tap infowindow");
		device.run("tap addinfo_address_LinearLayout");
		// The activity's own listener is fetched by reflection and handed a fix carrying only
		// coordinates; the search box must keep its address.
		BDLocationListener gps = ReflectionHelpers.getField(device.front(), "locationListener");
		BDLocation fix = new BDLocation(); // GPS only: no address
		ReflectionHelpers.setField(fix, "latitude", 22.5431);
		ReflectionHelpers.setField(fix, "longitude", 114.0579);
		gps.onReceiveLocation(fix);
		device.run("screen");
		assertEquals("深圳市福田区福中三路", text(device, "searchkey"));
	}

	// ---------------------------------------------------------------- J11

	@Test
	public void reservationSendsTheDayHourAndMinuteTheWheelsShow() throws Exception {
		Device device = login("13900001101");
		device.run("tap infowindow");
		addCar(device, "粤B81101");
		// The clock is read before and after opening, so a minute that turns over while the screen
		// opens still passes.
		Calendar before = Calendar.getInstance();
		device.run("tap 预约洗车");
		Calendar after = Calendar.getInstance();
		assertEquals(AdvanceOrderActivity.class, device.front().getClass());
		String start = text(device, "advanceordertext"); // the wheels start at the time of opening
		assertTrue(start, start.equals(today(before)) || start.equals(today(after)));
		// Moving the day one row gives tomorrow; hour and minute are read back rather than
		// predicted, because they depend on the start time.
		device.run("swipe wheel1 up");
		device.run("swipe wheel2 up");
		device.run("swipe wheel3 down");
		int day = wheel(device, "wheel1"), hour = wheel(device, "wheel2"), minute = wheel(device, "wheel3");
		assertEquals(1, day);
		assertEquals("明天" + hour + "时" + minute + "分", text(device, "advanceordertext"));
		device.run("tap advanceordersurebtn");
		assertEquals("提交订单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class, device.front().getClass());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Hour 9 and minute 5 give tomorrow's date followed by " 09:05:00".
		String time = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime())
				+ String.format(" %02d:%02d:00", hour, minute);
		String orders = device.server.command("orders");
		assertTrue(orders, orders.contains("reservation for " + time + ", status 100, user 13900001101"));
	}

	@Test
	public void cancelOrBackFromTheReservationReenablesTheFormsButtons() throws Exception {
		Device device = login("13900001102");
		device.run("tap infowindow");
		addCar(device, "粤B81102");
		Activity form = device.front();
		// Both ways out of the reservation must give back the same form with its two buttons
		// enabled again, after they were disabled while it was open.
		for (String leave : new String[] { "tap advanceordercancelbtn", "back" }) {
			device.run("tap 预约洗车");
			assertEquals(AdvanceOrderActivity.class, device.front().getClass());
			assertFalse(form.findViewById(R.id.submit_btn).isEnabled());
			assertFalse(form.findViewById(R.id.advance_submit_btn).isEnabled());
			device.run(leave);
			assertEquals(leave, form, device.front());
			assertTrue(leave, device.find("submit_btn").isEnabled() && device.find("advance_submit_btn").isEnabled());
		}
		assertFalse(device.server.command("orders").contains("13900001102"));
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in with the phone and the code the server sent: the map tab. */
	private static Device login(String phone) throws Exception {
		// Set before launch; this login then goes straight to the phone field, with no welcome
		// pages swiped.
		App.hasLoaded = true;
		Device device = Device.launch();
		device.run("type phoneEditText " + phone);
		device.run("tap sendphone_btn");
		device.run("type codeEditText " + device.smsCode(phone));
		device.run("tap login_btn");
		assertEquals(MainActivity.class, device.front().getClass());
		return device;
	}

	/** Adds a car through the order form's "add car" page; the form shows it. */
	private static void addCar(Device device, String plate) throws Exception {
		device.run("tap add_car_btn");
		device.run("tap cartNumLayout");
		device.run("tap 粤");
		device.run("type fontcolorEditText " + plate);
		device.run("tap cartypeLinearLayout");
		device.run("tap 本田");
		device.run("tap CR-V");
		device.run("tap selcolorlayout");
		device.run("tap 白色");
		device.run("type carcallEditText 张先生");
		device.run("tap login_btn");
		// The car line is brand, the model in parentheses, two spaces, then the plate.
		assertEquals("本田 (CR-V)  " + plate, text(device, "tv_car_info"));
	}

	private static LatLng centre(Device device) {
		return ((MapView) device.find("bmapView")).getMap().getMapStatus().target;
	}

	/** Rows of the review list, without its pull header. */
	private static int reviews(Device device) {
		// Subtracting 1 drops the pull header, which the list counts as a row; places does the
		// same.
		return ((ListView) device.find("service_person_review_list").findViewById(android.R.id.list)).getCount() - 1;
	}

	/** Rows of the place list, without its pull header. */
	private static int places(Device device) {
		return ((ListView) device.find("def_studyFragment_PullList").findViewById(android.R.id.list)).getCount() - 1;
	}

	private static String today(Calendar c) {
		// Hour and minute are not zero-padded, so 9:05 gives 今天9时5分, the text the reservation
		// screen shows when it opens.
		return "今天" + c.get(Calendar.HOUR_OF_DAY) + "时" + c.get(Calendar.MINUTE) + "分";
	}

	private static int wheel(Device device, String id) {
		// The selected position is the value itself: day 0 is today, and the hour and minute
		// positions are used as numbers.
		return ((WheelView) device.find(id)).getSelectedItemPosition();
	}

	private static String text(Device device, String id) {
		return ((TextView) device.find(id)).getText().toString();
	}

	// ---------------------------------------------------------------- J8, J9: the car pager and the wash types

	/** A car list reply (4/9) reaching the open form, as the car screen's late answer does. */
	@Test
	public void aCarListReplyLeavesTheAddCarPageOutOfTheCarsTheButtonsAccept() throws Exception {
		Device device = login("13900000803");
		device.run("tap infowindow");
		((BaseActivity) device.front()).sendMessage("{\"m\":4,\"s\":9,\"d\":{\"UserID\":\"" + App.userId + "\"}}");
		// Half a second lets the reply reach the form before the order buttons are tried.
		device.run("wait 0.5");
		device.run("tap 立即下单");
		assertEquals("请先添加车辆信息", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		device.run("tap 预约洗车");
		assertEquals("请先添加车辆信息", ShadowToast.getTextOfLatestToast());
		assertFalse(device.server.command("orders").contains("13900000803"));
	}

	@Test
	public void washTypeRowsReboundToAnotherTypeShowItsContentAndHighlight() throws Exception {
		Device device = login("13900000902");
		device.run("tap infowindow");
		device.run("tap cleancar_LinearLayout");
		ListView list = (ListView) device.find("cleancartypeListView");
		View row = list.getAdapter().getView(6, null, list); // 敬请期待, as the list recycles it below
		// Row 6's view is rebound to type 0 and then to row 4, so reuse must switch both the
		// content and the background each way.
		list.getAdapter().getView(5, null, list);
		row = list.getAdapter().getView(0, row, list); // the highlighted type
		assertEquals(View.VISIBLE, row.findViewById(R.id.cleancartypetext).getVisibility());
		assertNotNull(row.getBackground());
		row = list.getAdapter().getView(4, row, list); // 敬请期待 again
		assertEquals(View.VISIBLE, row.findViewById(R.id.null_cleancartype).getVisibility());
		assertNull(row.getBackground());
	}

	@Test
	public void washTypePickerOpensBlankWithNoTypesCached() throws Exception {
		Device device = login("13900000903");
		device.run("tap infowindow");
		App.cleanCarTypes = null; // as in a new process that restored the form
		device.run("tap cleancar_LinearLayout");
		assertEquals(CleanCarTypeActivity.class, device.front().getClass());
		// With no cached types the picker opens with an empty list.
		assertEquals(0, ((ListView) device.find("cleancartypeListView")).getCount());
	}
}
