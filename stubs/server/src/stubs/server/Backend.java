/*
 * Keeps the car-wash service's state in memory, seeded from a pipe-separated file, and answers the
 * client's socket frames plus some HTTP and console calls, each under this object's lock. onFrame
 * parses a frame's m, s and d, finds the user by d's UserID or else by the socket, and answer
 * picks a reply by m*100+s; a non-null reply goes back on the same m/s. Orders pass through status
 * 100 (waiting), 200 (accepted), 300 (washing), 400 (finished) and 500 (paid), or 0 when closed.
 * The washer's steps come only from console commands, which push the matching frame to the order's
 * user.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.jetty.websocket.api.Session;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The state of the car-wash backend and its answers (see Server). Every method runs under this
 * object's lock. Wire beans keep the client's field names; transient fields stay off the wire.
 */
final class Backend {

	static final class WashType {
		String CleanCarTypeId, CleanCarTypeDescribe, IsUseCleanCarType, CleanCarTypePrice;
	}

	static final class Car {
		String UserCarId, UserID, UserCarNumer, UserCarColor, UserCarType, UserName;
	}

	static final class Washer {
		String CleanId, CleanName, CleanPhone, CompanyName, StarLv, OrderNum, mer_head, CleanCarId,
				OrderId, longitudePoint, latitudePoint, rank, OrderAdvanceTime, CleanCarStatus;
		transient boolean alwaysBusy;
		transient List<Review> reviews = new ArrayList<Review>();
	}

	static final class Review {
		String UserID, CleanId, EvaluationStarLv, EvaluationInfo, OtherUserPhoneNum, EvaluationDate,
				OrderId;
	}

	static final class Order {
		String OrderId, UserID, OrderCarType, OrderCarId, OrderPayMoney, OrderCarNumber, OrderAddress,
				CleanCarTypeId, LocationX, LocationY, UserName, CleanCarTypeDescribe, OrderRemark,
				OrderPayType, OrderStatus, OrderType, RecallOrder, OrderAdvanceTime;
		Washer CleanCarBean;
		transient User user;
		transient Washer washer;
		transient boolean agreed, toPay, evaluated;
	}

	static final class Ticket {
		String TicketId, UserID, TicketStartTime, TicketEndTime, IsUse, TicketsType, TicketsName,
				TicketMoney;
	}

	static final class Record {
		String UserID, UpdatePayTime, UpdatePayprice, UpdateDescribe;
	}

	static final class PayOrder {
		String id, type;
		User user;
		int count;
		boolean paid;
	}

	static final class User {
		String id, phone, key;
		int money;
		Session socket;
		final List<Car> cars = new ArrayList<Car>();
		final List<Ticket> tickets = new ArrayList<Ticket>();
		final List<Record> records = new ArrayList<Record>(); // newest first
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String HELP = "commands: accept [orderId] | arrive [orderId] | start [orderId]"
			+ " | finish [orderId] | revoke [orderId] | terminate [orderId] | cancel [orderId]"
			+ " | expire [orderId] | ticket <phone> <amount> | version <version> <uptype> | orders";

	private final Server out;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> settings = new HashMap<String, String>();
	private final List<WashType> types = new ArrayList<WashType>();
	private final List<Washer> washers = new ArrayList<Washer>();
	private final Map<String, User> usersByPhone = new LinkedHashMap<String, User>();
	private final Map<String, User> usersById = new HashMap<String, User>();
	private final Map<Session, User> socketUsers = new HashMap<Session, User>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final List<Order> orders = new ArrayList<Order>(); // oldest first
	private final Map<String, PayOrder> payOrders = new HashMap<String, PayOrder>();
	private int seq = 0;

	Backend(Server out, String seedFile) throws Exception {
		this.out = out;
		for (String line : Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (line.startsWith("#") || f.length < 2) {
				continue;
			}
			if (f[0].equals("setting")) {
				settings.put(f[1], f[2]);
			} else if (f[0].equals("type")) {
				WashType t = new WashType();
				t.CleanCarTypeId = f[1];
				t.CleanCarTypeDescribe = f[2];
				t.CleanCarTypePrice = f[3];
				t.IsUseCleanCarType = "0";
				types.add(t);
			} else if (f[0].equals("washer")) {
				Washer w = new Washer();
				w.CleanId = f[1];
				w.CleanName = f[2];
				w.CleanPhone = f[3];
				w.CompanyName = f[4];
				w.CleanCarId = f[5];
				w.latitudePoint = f[6];
				w.longitudePoint = f[7];
				w.OrderNum = f[8];
				w.alwaysBusy = f[9].equals("1");
				w.mer_head = settings.get("head_url") + w.CleanId + ".png";
				washers.add(w);
			} else if (f[0].equals("review")) {
				Review r = new Review();
				r.CleanId = f[1];
				r.OtherUserPhoneNum = mask(f[2]);
				r.EvaluationStarLv = f[3];
				r.EvaluationDate = f[4];
				r.EvaluationInfo = f[5];
				washer(f[1]).reviews.add(0, r);
			}
		}
	}

	// ---------------------------------------------------------------- sockets

	synchronized void closed(Session so) {
		User u = socketUsers.remove(so);
		if (u != null && u.socket == so) {
			u.socket = null;
		}
	}

	synchronized void onFrame(Session so, String text) {
		int m, s;
		JsonObject d;
		try {
			JsonObject f = JsonParser.parseString(text).getAsJsonObject();
			m = f.get("m").getAsInt();
			s = f.get("s").getAsInt();
			d = f.has("d") && f.get("d").isJsonObject() ? f.getAsJsonObject("d") : new JsonObject();
		} catch (RuntimeException e) {
			out.say("unreadable frame: " + text);
			return;
		}
		User u = usersById.get(str(d, "UserID"));
		if (u == null) {
			u = socketUsers.get(so);
		} else if (u.socket == null || !u.socket.isOpen()) {
			bind(u, so);
		}
		Object reply = answer(so, u, m, s, d);
		if (reply != null) {
			out.send(so, m, s, reply);
		}
	}

	private void bind(User u, Session so) {
		User before = socketUsers.get(so);
		if (before != null && before != u && before.socket == so) {
			before.socket = null;
		}
		if (u.socket != null && u.socket != so) {
			socketUsers.remove(u.socket);
			if (u.socket.isOpen()) {
				out.send(u.socket, 9, 2, map("msg", "您的账号已在其他设备登录，请重新登录"));
			}
		}
		u.socket = so;
		socketUsers.put(so, u);
	}

	private boolean push(Order o, int m, int s, Object d) {
		return out.send(o.user.socket, m, s, d);
	}

	// ---------------------------------------------------------------- requests

	private Object answer(Session so, User u, int m, int s, JsonObject d) {
		switch (m * 100 + s) {
		case 201:
			return smsCode(str(d, "UserPhone"));
		case 202:
		case 203:
			return login(so, s, str(d, "UserPhone"), str(d, "UserCode"));
		case 301:
			return nearby(num(d, "x"), num(d, "y"));
		case 401:
			return placeOrder(u, d, false);
		case 801:
			return placeOrder(u, d, true);
		case 404:
			return agree(order(u, d));
		case 406:
			return goToPay(order(u, d));
		case 407:
			return addCar(u, d);
		case 408:
			return deleteCar(u, str(d, "UserCarId"));
		case 409:
			return u == null || u.cars.isEmpty() ? "nil" : u.cars;
		case 410:
			return updateCar(u, d);
		case 1001: {
			List<Order> rows = page(ordersOf(u, false), num(d, "StartNum", 0), num(d, "EndNum", 0));
			return rows.isEmpty() ? map("result", "3", "msg", "暂无订单", "orderTab", rows)
					: map("result", "0", "msg", "", "orderTab", rows);
		}
		case 806: {
			List<Order> rows = page(ordersOf(u, true), num(d, "StartNum", 0), num(d, "EndNum", 0));
			return rows.isEmpty() ? "nil" : rows;
		}
		case 412:
		case 807: {
			Order o = order(u, d);
			return o == null ? "nil" : row(o);
		}
		case 418:
			return cancelImmediate(order(u, d));
		case 805:
			return cancelReservation(order(u, d));
		case 413:
			return payPage(u, order(u, d));
		case 414:
			return pay(u, order(u, d), d);
		case 415:
			return evaluate(u, order(u, d), d);
		case 416: {
			List<Ticket> rows = page(usable(u), num(d, "StartNum", 1) - 1, num(d, "EndNum", 0));
			// an empty first page is an empty list (the client's empty image); "nil" past the end
			return rows.isEmpty() && num(d, "StartNum", 1) > 1 ? "nil" : map("cleanCarTicket", rows);
		}
		case 417: {
			Washer w = washer(str(d, "CleanId"));
			List<Review> rows = page(w == null ? new ArrayList<Review>() : w.reviews, num(d, "StartNum", 0),
					num(d, "EndNum", -1) + 1);
			return rows.isEmpty() ? "nil" : map("driverOrderList", rows);
		}
		case 419:
			return u == null ? map("result", "1", "msg", "请先登录")
					: map("result", "0", "msg", "", "UserID", u.id, "UserMoney", String.valueOf(u.money),
							"driverOrderList", page(u.records, num(d, "StartNum", 1) - 1, num(d, "EndNum", 0)));
		case 601:
			return topUp(u, str(d, "PayType"), str(d, "PayCount"));
		case 701:
			return testTicket(u, d);
		case 503:
		case 504:
		case 506:
		case 507:
			restore(so, u, s);
			return null;
		default:
			out.say("no answer to frame " + m + "/" + s);
			return null;
		}
	}

	private Object smsCode(String phone) {
		if (phone == null || phone.isEmpty()) {
			return map("result", "1", "msg", "手机号码为空");
		}
		// No SMS leaves this process: the four-digit code, 0000 to 9999, is only printed to the
		// console, and a 2/2 login must quote it before it is removed on success.
		String code = String.format("%04d", random.nextInt(10000));
		smsCodes.put(phone, code);
		out.say("SMS to " + phone + ": 【星光汽护】您的验证码是" + code + "，请勿告诉他人。");
		return map("result", "0", "msg", "验证码已发送");
	}

	private Object login(Session so, int s, String phone, String code) {
		User u = phone == null ? null : usersByPhone.get(phone);
		if (s == 2) {
			String sent = phone == null ? null : smsCodes.get(phone);
			if (sent == null || !sent.equals(code)) {
				return map("result", "1", "msg", "验证码错误");
			}
			smsCodes.remove(phone);
			if (u == null) {
				u = new User();
				u.id = String.valueOf(10000 + usersByPhone.size() + 1);
				u.phone = phone;
				usersByPhone.put(phone, u);
				usersById.put(u.id, u);
			}
			u.key = token();
		} else if (u == null || u.key == null || !u.key.equals(code)) {
			return map("result", "1", "msg", "自动登录失败，请重新登录");
		}
		bind(u, so);
		Order o = current(u);
		String status = "1", ready = "0";
		if (o != null) {
			// what the client's map restores from (MainMapFragment.onCreateView): an immediate order
			// sets Status, a reservation ReadyStatus
			int st = status(o);
			boolean now = o.OrderType.equals("0");
			String shown = st == 100 ? "100" : st == 200 ? (now ? "300" : "200")
					: st == 300 ? (now ? (o.agreed ? "5" : "4") : "300") : o.toPay ? "500" : "400";
			if (now) {
				status = shown;
			} else {
				ready = shown;
			}
		}
		Map<String, Object> info = map("UserID", u.id, "UserPhone", u.phone, "Money", String.valueOf(u.money),
				"Effectkey", u.key, "Status", status, "ReadyStatus", ready, "OrderId", o == null ? "" : o.OrderId);
		return map("result", "0", "msg", "登录成功", "UserInfo", info, "CarList",
				u.cars.isEmpty() ? "" : u.cars, "Price", types);
	}

	private List<Washer> nearby(double lat, double lng) {
		List<Washer> list = new ArrayList<Washer>();
		for (Washer w : washers) {
			if (distance(w, lat, lng) <= Double.parseDouble(settings.get("radius"))) {
				list.add(view(w, null));
			}
		}
		return list;
	}

	private Object placeOrder(User u, JsonObject d, boolean advance) {
		Car car = u == null ? null : car(u, str(d, "OrderCarId"));
		WashType t = type(str(d, "CleanCarTypeId"));
		String time = str(d, "AdvanceTime");
		if (u == null) {
			return map("result", "1", "msg", "请先登录");
		} else if (car == null) {
			return map("result", "1", "msg", "请先添加车辆信息");
		} else if (t == null) {
			return map("result", "1", "msg", "请选择洗车方式");
		} else if (advance && (time == null || time.isEmpty())) {
			return map("result", "1", "msg", "请选择预约时间");
		}
		Order o = new Order();
		o.OrderId = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++seq);
		o.user = u;
		o.UserID = u.id;
		o.OrderCarId = car.UserCarId;
		o.OrderCarType = car.UserCarType;
		o.OrderCarNumber = car.UserCarNumer;
		o.UserName = car.UserName;
		o.CleanCarTypeId = t.CleanCarTypeId;
		o.CleanCarTypeDescribe = t.CleanCarTypeDescribe;
		o.OrderPayMoney = t.CleanCarTypePrice;
		o.OrderAddress = str(d, "OrderAddress");
		o.OrderRemark = str(d, "OrderRemark");
		o.LocationX = str(d, "LocationX");
		o.LocationY = str(d, "LocationY");
		o.OrderPayType = str(d, "OrderPayType");
		o.OrderStatus = "100";
		o.OrderType = advance ? "1" : "0";
		o.RecallOrder = "0";
		o.OrderAdvanceTime = advance ? time : null;
		orders.add(o);
		out.say("new " + describe(o));
		return map("result", "0", "msg", "提交订单成功");
	}

	private Object agree(Order o) {
		if (o == null || status(o) != 300 || !o.OrderType.equals("0")) {
			return map("result", "1", "msg", "订单状态不正确");
		}
		o.agreed = true;
		out.say("order " + o.OrderId + ": the user agreed to the terms");
		return map("result", "0", "msg", "");
	}

	private Object goToPay(Order o) {
		if (o == null || status(o) != 400) {
			return map("result", "1", "msg", "订单状态不正确");
		}
		o.toPay = true;
		return map("result", "0", "msg", "");
	}

	private Object addCar(User u, JsonObject d) {
		if (u == null || u.cars.size() >= 5) {
			return map("result", "1", "msg", u == null ? "请先登录" : "最多只能添加5辆车");
		}
		Car c = new Car();
		c.UserCarId = String.valueOf(++seq);
		c.UserID = u.id;
		u.cars.add(c);
		fillCar(c, d);
		return map("result", "0", "UserCarId", c.UserCarId);
	}

	private Object updateCar(User u, JsonObject d) {
		Car c = u == null ? null : car(u, str(d, "UserCarId"));
		if (c == null) {
			return map("result", "1", "msg", "车辆不存在");
		}
		fillCar(c, d);
		return map("result", "0", "UserCarId", c.UserCarId);
	}

	private static void fillCar(Car c, JsonObject d) {
		c.UserCarNumer = str(d, "UserCarNumer");
		c.UserCarType = str(d, "UserCarType");
		c.UserCarColor = str(d, "UserCarColor");
		c.UserName = str(d, "UserName");
	}

	private Object deleteCar(User u, String id) {
		Car c = u == null ? null : car(u, id);
		if (c == null) {
			return map("result", "1", "msg", "车辆不存在", "UserCarId", id);
		}
		u.cars.remove(c);
		return map("result", "0", "UserCarId", id);
	}

	private Object cancelImmediate(Order o) {
		if (o == null || !o.OrderType.equals("0") || status(o) != 100) {
			return map("result", "1", "msg", o == null ? "订单不存在" : "订单已被接单或已关闭，不能撤销");
		}
		close(o);
		out.say("order " + o.OrderId + " cancelled by the user");
		return map("result", "0", "msg", "撤销成功");
	}

	private Object cancelReservation(Order o) {
		if (o == null || !o.OrderType.equals("1") || status(o) == 0) {
			return map("result", "2", "msg", "此单已被撤销");
		} else if (status(o) == 100) {
			close(o);
			out.say("order " + o.OrderId + " cancelled by the user");
			return map("result", "0", "msg", "撤销成功");
		} else if (status(o) == 200) {
			o.RecallOrder = "1";
			out.say("order " + o.OrderId + ": the user asks to cancel (cancel " + o.OrderId + " to confirm)");
			return map("result", "1", "msg", "等待商户方撤销订单");
		}
		return map("result", "3", "msg", "订单已开始服务，不能撤销");
	}

	private Object payPage(User u, Order o) {
		if (o == null || o.washer == null) {
			return map("result", "1", "msg", "订单不存在");
		}
		Ticket best = null;
		for (Ticket t : usable(u)) {
			if (best == null || Integer.parseInt(t.TicketMoney) > Integer.parseInt(best.TicketMoney)) {
				best = t;
			}
		}
		Washer w = view(o.washer, o);
		return map("result", "0", "msg", "", "CleanId", w.CleanId, "CleanName", w.CleanName, "CompanyName",
				w.CompanyName, "UserCarNumer", o.OrderCarNumber, "StarLv", w.StarLv, "OrderNum", w.OrderNum,
				"mer_head", w.mer_head, "OrderRemark", o.OrderRemark, "CleanCarTypeId", o.CleanCarTypeId,
				"PayValue", o.OrderPayMoney, "UserMoney", String.valueOf(u.money), "CleanCarTicketsId",
				best == null ? "0" : best.TicketId, "CleanCarTicketsValue", best == null ? "0" : best.TicketMoney);
	}

	private Object pay(User u, Order o, JsonObject d) {
		if (o == null || status(o) != 400) {
			return map("result", "1", "msg", "订单未完成或已支付");
		}
		Ticket t = null;
		if ("1".equals(str(d, "IsUseTickets"))) {
			for (Ticket x : usable(u)) {
				if (x.TicketId.equals(str(d, "CleanCarTicketsId"))) {
					t = x;
				}
			}
			if (t == null) {
				return map("result", "1", "msg", "洗车券不可用");
			}
		}
		int rest = Math.max(0, Integer.parseInt(o.OrderPayMoney) - (t == null ? 0 : Integer.parseInt(t.TicketMoney)));
		boolean fromBalance = rest > 0 && "0".equals(str(d, "BalanceType"));
		if (fromBalance && u.money < rest) {
			return map("result", "1", "msg", "余额不足，请先充值");
		}
		if (t != null) {
			t.IsUse = "0";
		}
		if (fromBalance) {
			u.money -= rest;
			record(u, "-" + rest, "洗车消费");
		}
		o.OrderStatus = "500";
		o.washer.OrderNum = String.valueOf(Integer.parseInt(o.washer.OrderNum) + 1);
		out.say("order " + o.OrderId + " paid: " + (t == null ? "" : "ticket " + t.TicketMoney + " + ")
				+ rest + (fromBalance ? " from the balance" : " in cash") + ", balance " + u.money);
		return map("result", "0", "msg", "支付成功");
	}

	private Object evaluate(User u, Order o, JsonObject d) {
		String stars = str(d, "EvaluationStarLv");
		if (o == null || o.washer == null || status(o) != 500 || o.evaluated) {
			return map("result", "1", "msg", "该订单不能评价");
		} else if (stars == null || !stars.matches("[1-5]")) {
			return map("result", "1", "msg", "请选择评价星级");
		}
		Review r = new Review();
		r.UserID = u.id;
		r.CleanId = o.washer.CleanId;
		r.OrderId = o.OrderId;
		r.EvaluationStarLv = stars;
		r.EvaluationInfo = str(d, "EvaluationInfo");
		r.OtherUserPhoneNum = mask(u.phone);
		r.EvaluationDate = now();
		o.washer.reviews.add(0, r);
		o.evaluated = true;
		out.say("order " + o.OrderId + ": " + stars + " stars for " + o.washer.CleanName);
		return map("result", "0", "msg", "评价成功");
	}

	private Object topUp(User u, String type, String count) {
		if (u == null || !("2".equals(type) || "3".equals(type)) || count == null || !count.matches("0*[1-9]\\d{0,5}")) {
			return map("Type", type, "msg", "充值金额不正确");
		}
		PayOrder p = new PayOrder();
		p.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ++seq % 1000);
		p.user = u;
		p.type = type;
		p.count = Integer.parseInt(count);
		payOrders.put(p.id, p);
		out.say("pay order " + p.id + ": " + u.phone + " tops up " + p.count + " by "
				+ (type.equals("2") ? "Alipay" : "WeChat") + " (unpaid)");
		return map("PayOrderId", p.id, "Type", type);
	}

	private Object testTicket(User u, JsonObject d) {
		if (u == null) {
			return map("result", "1", "msg", "请先登录");
		}
		Ticket t = ticket(u, str(d, "TicketMoney"), str(d, "TicketStartTime"), str(d, "TicketEndTime"));
		t.TicketsType = str(d, "TicketsType");
		t.TicketsName = str(d, "TicketsName");
		return map("result", "0", "TicketId", t.TicketId);
	}

	private void restore(Session so, User u, int s) {
		Order o = u == null ? null : current(u);
		if (u == null) {
			return;
		} else if (o == null || status(o) == 100) {
			out.send(so, 5, 2, map("result", o == null ? "3" : "1"));
		} else if (s == 4 && status(o) == 300 && !o.agreed) {
			out.send(so, 4, 3, map("ServiceTerms", settings.get("terms"), "OrderId", o.OrderId));
		} else if ((s == 6 || s == 7) && status(o) == 400) {
			out.send(so, 4, 5, map("CleanCarSuccess", settings.get("finished"), "OrderId", o.OrderId));
		} else {
			out.send(so, o.OrderType.equals("0") ? 4 : 8, 2, view(o.washer, o));
			if (s == 7 && status(o) == 300) {
				out.send(so, 8, 4, map());
			}
		}
	}

	// ---------------------------------------------------------------- billing (tests only)

	synchronized void markPaid(String id) {
		// Nothing here charges Alipay or WeChat: a pay order is credited only when this test-side
		// call names it, which adds p.count to the balance, records it and pushes 6/2; an unknown
		// or already paid id only prints a message.
		PayOrder p = payOrders.get(id);
		if (p == null || p.paid) {
			out.say("no unpaid pay order " + id);
			return;
		}
		p.paid = true;
		p.user.money += p.count;
		Record r = record(p.user, String.valueOf(p.count), p.type.equals("2") ? "支付宝充值" : "微信充值");
		boolean sent = out.send(p.user.socket, 6, 2, map("result", "0", "msg", "充值成功", "UserID", p.user.id,
				"UserMoney", String.valueOf(p.user.money), "driverOrderList", r));
		out.say("pay order " + id + " paid: balance of " + p.user.phone + " is " + p.user.money + ", 6/2 "
				+ (sent ? "sent" : "not sent (offline)"));
	}

	// ---------------------------------------------------------------- HTTP

	synchronized Map<String, Object> appInfo() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("errno", 100);
		m.put("version", settings.get("version"));
		m.put("down_url", settings.get("down_url"));
		m.put("updateinfo", settings.get("updateinfo"));
		m.put("uptype", Integer.parseInt(settings.get("uptype")));
		return m;
	}

	/** A WeChat prepay order for an unpaid pay order, or null. */
	synchronized Map<String, Object> prepay(String id, String fen) {
		PayOrder p = id == null ? null : payOrders.get(id);
		if (p == null || p.paid || !String.valueOf(p.count * 100).equals(fen)) {
			return null;
		}
		Map<String, Object> m = new TreeMap<String, Object>();
		m.put("appid", settings.get("wx_appid"));
		m.put("partnerid", settings.get("wx_partnerid"));
		// The prepay id is composed locally from the pay order id and eight random hex digits,
		// where WeChat Pay issues it from its own unified order call; nothing is sent to WeChat.
		m.put("prepayid", "wx" + p.id + token().substring(0, 8));
		m.put("noncestr", token());
		m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		m.put("package", "Sign=WXPay");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : m.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		m.put("sign", md5(sb.append("key=").append(settings.get("wx_key")).toString()));
		out.say("WeChat prepay for pay order " + id + ": " + m.get("prepayid"));
		return m;
	}

	synchronized boolean hasWasher(String id) {
		return washer(id) != null;
	}

	// ---------------------------------------------------------------- console

	synchronized void command(String line) {
		String[] a = line.trim().split("\\s+");
		String c = a[0];
		if (c.isEmpty()) {
			return;
		} else if (c.equals("orders")) {
			if (orders.isEmpty()) {
				out.say("no orders");
			}
			for (int i = orders.size() - 1; i >= 0; i--) {
				out.say(describe(orders.get(i)));
			}
		} else if (c.equals("ticket") && a.length == 3 && a[2].matches("[1-9]\\d{0,4}")) {
			User u = usersByPhone.get(a[1]);
			if (u == null) {
				out.say("no user " + a[1]);
				return;
			}
			Calendar end = Calendar.getInstance();
			end.add(Calendar.DAY_OF_MONTH, 30);
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			Ticket t = ticket(u, a[2], day.format(new Date()) + " 00:00:00", day.format(end.getTime()) + " 23:59:59");
			t.TicketsType = "1";
			t.TicketsName = a[2] + "元洗车券";
			out.say("ticket " + t.TicketId + " of " + a[2] + " yuan for " + u.phone + ", valid until " + t.TicketEndTime);
		} else if (c.equals("version") && a.length == 3 && a[1].matches("\\d+(\\.\\d+)?") && a[2].matches("[0-2]")) {
			settings.put("version", a[1]);
			settings.put("uptype", a[2]);
			out.say("latest version " + a[1] + ", uptype " + a[2]);
		} else if (c.matches("accept|arrive|start|finish|revoke|terminate|cancel|expire") && a.length <= 2) {
			Order o = a.length == 2 ? find(a[1]) : newestOpen();
			if (o == null) {
				out.say(a.length == 2 ? "no order " + a[1] : "no open order");
			} else {
				act(c, o);
			}
		} else {
			out.say(HELP);
		}
	}

	private void act(String c, Order o) {
		int st = status(o);
		boolean advance = o.OrderType.equals("1");
		String not = null;
		int m = 0, s = 0;
		Object d = map();
		if (c.equals("accept")) {
			Washer w = st == 100 ? freeWasher(o) : null;
			if (st != 100) {
				not = "is not waiting for a washer";
			} else if (w == null) {
				not = "finds no free washer";
			} else {
				o.washer = w;
				o.OrderStatus = "200";
				m = advance ? 8 : 4;
				s = 2;
				d = view(w, o);
			}
		} else if (c.equals("arrive") || c.equals("start")) {
			if (st != 200 || advance != c.equals("start")) {
				not = st != 200 ? "is not accepted" : "is " + (advance ? "a reservation: use start" : "immediate: use arrive");
			} else {
				o.OrderStatus = "300";
				m = advance ? 8 : 4;
				s = advance ? 4 : 3;
				d = advance ? d : map("ServiceTerms", settings.get("terms"), "OrderId", o.OrderId);
			}
		} else if (c.equals("finish")) {
			if (st != 300 || !(advance || o.agreed)) {
				not = st != 300 ? "is not being washed" : "waits for the user to agree to the terms";
			} else {
				o.OrderStatus = "400";
				m = 4;
				s = 5;
				d = map("CleanCarSuccess", settings.get("finished"), "OrderId", o.OrderId);
			}
		} else if (c.equals("expire")) {
			not = st != 100 ? "is not waiting for a washer" : null;
			m = 5;
			s = 2;
			d = map("result", "3");
		} else {
			not = st < 100 || st > 400 ? "is not open" : c.equals("cancel") && !advance ? "is not a reservation" : null;
			m = c.equals("terminate") ? 9 : 8;
			s = c.equals("terminate") ? 1 : c.equals("cancel") ? 8 : 9;
			d = c.equals("terminate") ? map("message", settings.get("terminator")) : d;
		}
		if (not != null) {
			out.say("order " + o.OrderId + " " + not);
			return;
		}
		if (c.matches("expire|revoke|terminate|cancel")) {
			close(o);
		}
		if (c.equals("expire") && advance) {
			orders.remove(o); // a reservation no washer took is dropped: 8/7 then answers "nil"
		}
		boolean sent = push(o, m, s, d);
		out.say(describe(o) + "; " + m + "/" + s + (sent ? " sent to " : " not sent (offline) to ") + o.user.phone);
	}

	// ---------------------------------------------------------------- helpers

	private Order find(String id) {
		for (Order o : orders) {
			if (o.OrderId.equals(id)) {
				return o;
			}
		}
		return null;
	}

	private Order order(User u, JsonObject d) {
		Order o = find(str(d, "OrderId"));
		return o != null && o.user == u ? o : null;
	}

	private Order newestOpen() {
		for (int i = orders.size() - 1; i >= 0; i--) {
			if (status(orders.get(i)) >= 100 && status(orders.get(i)) <= 400) {
				return orders.get(i);
			}
		}
		return null;
	}

	/** The user's newest order that is neither closed nor paid. */
	private Order current(User u) {
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (o.user == u && status(o) >= 100 && status(o) <= 400) {
				return o;
			}
		}
		return null;
	}

	private List<Order> ordersOf(User u, boolean advanceOnly) {
		List<Order> list = new ArrayList<Order>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (o.user == u && (!advanceOnly || o.OrderType.equals("1"))) {
				list.add(row(o));
			}
		}
		return list;
	}

	private Order row(Order o) {
		o.CleanCarBean = o.washer == null ? null : view(o.washer, o);
		return o;
	}

	private static int status(Order o) {
		return Integer.parseInt(o.OrderStatus);
	}

	private void close(Order o) {
		o.OrderStatus = "0";
		o.RecallOrder = o.OrderType.equals("0") ? "1" : "3";
	}

	private boolean busy(Washer w) {
		for (Order o : orders) {
			if (o.washer == w && status(o) >= 200 && status(o) <= 400) {
				return true;
			}
		}
		return w.alwaysBusy;
	}

	private Washer freeWasher(Order o) {
		Washer best = null;
		double lat = parse(o.LocationX), lng = parse(o.LocationY);
		for (Washer w : washers) {
			if (!busy(w) && (best == null || distance(w, lat, lng) < distance(best, lat, lng))) {
				best = w;
			}
		}
		return best;
	}

	/** The washer as the client sees it: stars, rank and busy flag from the state, for order o if given. */
	private Washer view(Washer w, Order o) {
		Washer v = GSON.fromJson(GSON.toJson(w), Washer.class);
		int sum = 0, rank = 1;
		for (Review r : w.reviews) {
			sum += Integer.parseInt(r.EvaluationStarLv);
		}
		for (Washer x : washers) {
			rank += Integer.parseInt(x.OrderNum) > Integer.parseInt(w.OrderNum) ? 1 : 0;
		}
		v.StarLv = String.valueOf(w.reviews.isEmpty() ? 0 : Math.round((float) sum / w.reviews.size()));
		v.rank = String.valueOf(rank);
		v.CleanCarStatus = busy(w) ? "1" : "0";
		v.OrderId = o == null ? null : o.OrderId;
		v.OrderAdvanceTime = o == null ? null : o.OrderAdvanceTime;
		return v;
	}

	private Washer washer(String id) {
		for (Washer w : washers) {
			if (w.CleanId.equals(id)) {
				return w;
			}
		}
		return null;
	}

	private WashType type(String id) {
		for (WashType t : types) {
			if (t.CleanCarTypeId.equals(id)) {
				return t;
			}
		}
		return null;
	}

	private static Car car(User u, String id) {
		for (Car c : u.cars) {
			if (c.UserCarId.equals(id)) {
				return c;
			}
		}
		return null;
	}

	private static List<Ticket> usable(User u) {
		List<Ticket> list = new ArrayList<Ticket>();
		for (int i = u == null ? -1 : u.tickets.size() - 1; i >= 0; i--) {
			if ("1".equals(u.tickets.get(i).IsUse)) {
				list.add(u.tickets.get(i));
			}
		}
		return list;
	}

	private Ticket ticket(User u, String money, String from, String to) {
		Ticket t = new Ticket();
		t.TicketId = String.valueOf(++seq);
		t.UserID = u.id;
		t.TicketMoney = money;
		t.TicketStartTime = from;
		t.TicketEndTime = to;
		t.IsUse = "1";
		u.tickets.add(t);
		return t;
	}

	private static Record record(User u, String price, String what) {
		Record r = new Record();
		r.UserID = u.id;
		r.UpdatePayTime = now();
		r.UpdatePayprice = price;
		r.UpdateDescribe = what;
		u.records.add(0, r);
		return r;
	}

	private String describe(Order o) {
		return "order " + o.OrderId + " " + (o.OrderType.equals("0") ? "immediate" : "reservation for "
				+ o.OrderAdvanceTime) + ", status " + o.OrderStatus + ", user " + o.user.phone + ", car "
				+ o.OrderCarNumber + ", " + o.CleanCarTypeDescribe + " " + o.OrderPayMoney + " yuan, at "
				+ o.OrderAddress + (o.washer == null ? "" : ", washer " + o.washer.CleanId + " " + o.washer.CleanName);
	}

	/** Rows from (0-based) up to to (exclusive), clamped. */
	private static <T> List<T> page(List<T> list, int from, int to) {
		from = Math.max(0, from);
		to = Math.min(list.size(), to);
		return from < to ? new ArrayList<T>(list.subList(from, to)) : new ArrayList<T>();
	}

	private static double distance(Washer w, double lat, double lng) {
		double la1 = Math.toRadians(parse(w.latitudePoint)), la2 = Math.toRadians(lat);
		double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2)
				* Math.pow(Math.sin(Math.toRadians(lng - parse(w.longitudePoint)) / 2), 2);
		double m = 2 * 6371000 * Math.asin(Math.sqrt(a));
		return Double.isNaN(m) ? Double.MAX_VALUE : m;
	}

	private static double parse(String v) {
		try {
			return Double.parseDouble(v);
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static String str(JsonObject d, String key) {
		JsonElement e = d.get(key);
		return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
	}

	private static double num(JsonObject d, String key) {
		return parse(str(d, key));
	}

	private static int num(JsonObject d, String key, int dflt) {
		try {
			return Integer.parseInt(str(d, key));
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String json(Object o) {
		return GSON.toJson(o);
	}

	private static String mask(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String token() {
		return String.format("%016x%016x", random.nextLong(), random.nextLong());
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
