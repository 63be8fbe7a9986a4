/*
 * Each run() command acts on the front window. The main looper is then stepped in 50 ms slices
 * until the printed state and the app's pending messages stay quiet, while drain() turns the
 * starts and finishes the app asked for into lifecycle calls on its own back stack. launch() first
 * ends the previous test's Device, because that stack and App's static fields outlive a test in
 * the JVM.
 */
package stubs.device;

// Stands in for the host's part of Android that Robolectric does not do by itself: the activity
// manager (builds each Activity the code starts, hands results back, keeps the back stack, reports
// the front Activity as the running task), the phone's screen, keys, SMS inbox, notification shade
// and web engine. It runs one command a line and prints the front window.

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.xiche.App;
import com.symevex.xiche.LoadingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.Server;

public final class Device {
	private static final long STEP = 50; // ms of one idle step, real and on the main looper's clock
	private static final long QUIET = 400; // the screen must stay the same this long
	private static final long CAP = 5000; // a settle never takes longer
	private static final String SCREEN = "w360dp-h640dp-xhdpi"; // a 720x1280 phone

	/** One Activity of the back stack. */
	private static final class Entry {
		final ActivityController<? extends Activity> controller;
		final Activity activity;
		final ComponentName component;
		final Entry resultTo;
		final Intent request;
		boolean resumed = true;
		boolean stopped;
		final List<Object[]> results = new ArrayList<>();

		Entry(ActivityController<? extends Activity> controller, ComponentName component, Entry resultTo,
				Intent request) {
			this.controller = controller;
			this.activity = controller.get();
			this.component = component;
			this.resultTo = resultTo;
			this.request = request;
		}
	}

	/** Sees every start of an Activity with the Context that asked for it. */
	private final class Starts extends Instrumentation.ActivityMonitor {
		@Override
		public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
			synchronized (starts) {
				starts.add(new Object[] { who, intent });
			}
			return null;
		}
	}

	private static Device last; // the process of an earlier test in this JVM

	public final Server server;
	private final Application app;
	private final List<Entry> stack = new ArrayList<>();
	private final List<Object[]> starts = new ArrayList<>();
	private final List<String> news = new ArrayList<>();
	private final Map<WebView, String> pages = new WeakHashMap<>();
	private final Map<Notification, Boolean> notified = new IdentityHashMap<>();
	private final Set<String> repeating = new HashSet<>(); // the app's timers that have run once
	private int toasts;

	private Device(Server server) {
		this.server = server;
		this.app = RuntimeEnvironment.getApplication();
	}

	/** Starts the server, makes a fresh process for the app, opens its launcher Activity and settles. */
	public static Device launch() throws Exception {
		Device device = open();
		device.settle();
		// the splash waits for the version check's HTTP answer, which a busy host may give after a settle
		for (int i = 0; i < 20 && device.front() instanceof LoadingActivity && windows(device.front()).size() == 1; i++) {
			device.run("wait 0.5");
		}
		return device;
	}

	/** launch() up to the launcher Activity's first frame. */
	static Device open() throws Exception {
		if (last != null) {
			last.end();
		}
		Device device = new Device(Server.start(80));
		last = device;
		App.status = 0;
		RuntimeEnvironment.setQualifiers(SCREEN);
		// A Spinner tells its listener of a new selection after its layout, with the selected view.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()
				.addMonitor(device.new Starts());
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		Intent intent = device.app.getPackageManager().getLaunchIntentForPackage(device.app.getPackageName());
		device.start(device.app, intent, -1);
		device.step();
		return device;
	}

	/**
	 * Runs one command and returns what it printed, then the front window. Commands: screen; tap <id,
	 * text or content description>, ":n" after it for the n-th match; type <id> <text>; back; launch
	 * (the app's icon, once the app is gone); swipe <id> up|down|left|right (the finger's way);
	 * wait <seconds>; sms <text>; notification <n>; shot <file.png>; quit; anything else goes to the
	 * server's console (the server prints it).
	 */
	public String run(String line) throws Exception {
		line = line.trim();
		String cmd = line.split("\\s+", 2)[0];
		String arg = line.substring(cmd.length()).trim();
		StringBuilder out = new StringBuilder();
		switch (cmd) {
		case "":
		case "screen":
		case "quit":
			break;
		case "tap":
			tap(find(arg));
			break;
		case "type": {
			String[] p = arg.split(" ", 2);
			View v = find(p[0]);
			v.requestFocus();
			((TextView) v).setText(p.length > 1 ? p[1] : "");
			if (v instanceof EditText) {
				((EditText) v).setSelection(((EditText) v).length());
			}
			break;
		}
		case "back":
			back();
			break;
		// This does nothing while any Activity of the app remains, unlike a launcher icon on a
		// phone, which would bring the running task to the front.
		case "launch": // the app's icon on the home screen, once the app is gone
			if (stack.isEmpty()) {
				end();
				App.status = 0;
				start(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
			}
			break;
		case "swipe": {
			int at = arg.lastIndexOf(' ');
			swipe(find(arg.substring(0, at).trim()), arg.substring(at + 1));
			break;
		}
		case "wait":
			for (long i = 0; i < Double.parseDouble(arg) * 1000 / STEP; i++) {
				step();
			}
			break;
		case "sms":
			sms(arg);
			break;
		case "notification":
			openNotification(Integer.parseInt(arg));
			break;
		case "shot":
			settle();
			shot(arg);
			out.append("saved ").append(arg).append('\n');
			break;
		default:
			server.command(line); // the server prints its console on stdout itself
		}
		if (!cmd.equals("quit")) {
			settle();
			out.append(screen());
		}
		return out.toString();
	}

	// ---------------------------------------------------------------- helpers for tests

	/** The Activity in front, or null when none is left. */
	public Activity front() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
	}

	/** The view in the front window named by id entry name, text or content description. */
	public View find(String target) {
		List<View> found = new ArrayList<>();
		collect(target, found);
		Matcher m = Pattern.compile("(.*):(\\d+)").matcher(target);
		if (found.isEmpty() && m.matches()) {
			collect(m.group(1), found);
			int n = Integer.parseInt(m.group(2));
			if (n < found.size()) {
				return found.get(n);
			}
			found.clear();
		}
		if (found.isEmpty()) {
			throw new IllegalArgumentException("no view \"" + target + "\" in the front window");
		}
		return found.get(0);
	}

	/** The text of the last SMS the server sent to a phone, or null. */
	public String lastSms(String phone) {
		String head = "SMS to " + phone + ": ";
		List<String> lines = server.console();
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (lines.get(i).startsWith(head)) {
				return lines.get(i).substring(head.length());
			}
		}
		return null;
	}

	/** The code (the last group of four digits) in the last SMS the server sent to a phone. */
	public String smsCode(String phone) {
		Matcher m = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)").matcher(String.valueOf(lastSms(phone)));
		String code = null;
		while (m.find()) {
			code = m.group();
		}
		return code;
	}

	// ---------------------------------------------------------------- the activity manager

	private Entry top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	private ActivityInfo resolve(Intent intent) {
		PackageManager pm = app.getPackageManager();
		ActivityInfo info = null;
		if (intent.getComponent() == null) {
			ResolveInfo r = pm.resolveActivity(intent, 0);
			info = r == null ? null : r.activityInfo;
		} else {
			try {
				info = pm.getActivityInfo(intent.getComponent(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				info = null;
			}
		}
		return info != null && app.getPackageName().equals(info.packageName) ? info : null;
	}

	/** What Android does with a started Intent: an Activity of the app, or something outside. */
	@SuppressWarnings("unchecked")
	private void start(Context who, Intent intent, int requestCode) throws Exception {
		ActivityInfo info = resolve(intent);
		// An Intent that resolves to no Activity of this package is only recorded as "outside" and
		// nothing runs. Android would instead open the other app's Activity, or throw
		// ActivityNotFoundException when nothing matches.
		if (info == null) {
			news.add("outside: " + describe(intent));
			return;
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
		int flags = intent.getFlags();
		boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
				|| info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
		boolean singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
				|| info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask) {
			int i = stack.size() - 1;
			while (i >= 0 && stack.get(i).activity.getClass() != cls) {
				i--;
			}
			if (i >= 0) {
				while (stack.size() > i + 1) {
					remove(top(), false);
				}
				if (!singleTop && !singleTask) {
					remove(top(), false);
				}
			}
		}
		Entry top = top();
		if (top != null && top.activity.getClass() == cls && (singleTop || singleTask)) {
			if (top.resumed) {
				top.controller.pause();
				top.resumed = false;
			}
			if (top.stopped) {
				top.controller.restart();
				top.stopped = false;
			}
			top.controller.newIntent(intent);
			resumeTop();
			return;
		}
		if (top != null && top.resumed) {
			top.controller.pause();
			top.resumed = false;
		}
		Entry caller = requestCode >= 0 ? entryOf(who) : null;
		Entry e = new Entry(Robolectric.buildActivity(cls, intent), new ComponentName(info.packageName, info.name),
				caller, intent);
		stack.add(e);
		tasks();
		e.controller.setup();
		if (top != null && !top.stopped) {
			top.controller.stop();
			top.stopped = true;
		}
	}

	private Entry entryOf(Context who) {
		while (who instanceof ContextWrapper && !(who instanceof Activity)) {
			who = ((ContextWrapper) who).getBaseContext();
		}
		for (Entry e : stack) {
			if (e.activity == who) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Takes a finished Activity off the stack: pause, the one below comes back (unless told not to,
	 * or it is finishing too), stop, destroy.
	 */
	private void remove(Entry e, boolean resume) {
		boolean wasTop = e == top();
		if (e.resumed) {
			e.controller.pause();
			e.resumed = false;
		}
		stack.remove(e);
		if (e.resultTo != null && stack.contains(e.resultTo)) {
			ShadowActivity s = shadowOf(e.activity);
			e.resultTo.results.add(new Object[] { e.request, s.getResultCode(), s.getResultIntent() });
		}
		if (wasTop && resume && top() != null && !top().activity.isFinishing()) {
			resumeTop();
		}
		tasks();
		if (!e.stopped) {
			e.controller.stop();
			e.stopped = true;
		}
		e.controller.destroy();
	}

	/** The Activity now in front is started again, gets its results, then resumes. */
	private void resumeTop() {
		Entry top = top();
		tasks();
		if (top == null || top.resumed) {
			return;
		}
		if (top.stopped) {
			top.controller.restart();
			top.stopped = false;
		}
		for (Object[] r : top.results) {
			shadowOf(top.activity).receiveResult((Intent) r[0], (Integer) r[1], (Intent) r[2]);
		}
		top.results.clear();
		top.controller.resume();
		top.resumed = true;
	}

	/** ActivityManager's running tasks name the Activity in front. */
	private void tasks() {
		// Only one task is ever reported, made from this stack, whatever else Android would list.
		List<ActivityManager.RunningTaskInfo> list = new ArrayList<>();
		if (!stack.isEmpty()) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = top().component;
			task.baseActivity = stack.get(0).component;
			task.numActivities = stack.size();
			list.add(task);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(list);
	}

	/** Handles what the app asked for since the last look: starts, finishes, a killed process. */
	private boolean drain() throws Exception {
		boolean changed = false;
		while (true) {
			Object[] s;
			synchronized (starts) {
				if (starts.isEmpty()) {
					break;
				}
				s = starts.remove(0);
			}
			int requestCode = -1;
			ShadowActivity.IntentForResult r;
			while ((r = shadowOf(app).getNextStartedActivityForResult()) != null) {
				shadowOf(app).getNextStartedActivity();
				if (r.intent == s[1]) {
					requestCode = r.requestCode;
					break;
				}
			}
			start((Context) s[0], (Intent) s[1], requestCode);
			changed = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (i < stack.size() && stack.get(i).activity.isFinishing()) {
				remove(stack.get(i), true);
				changed = true;
			}
		}
		resumeTop();
		if (ShadowProcess.wasKilled(Process.myPid())) {
			ShadowProcess.clearKilledProcesses();
			end();
			news.add("the app's process was killed");
			changed = true;
		}
		return changed;
	}

	/**
	 * The process ends (killed, or before the next one starts): its Activities go (their timers with
	 * them), and its socket closes with no handler left to hear it.
	 */
	private void end() throws Exception {
		// Every Activity goes through pause, stop and destroy here, unlike a killed process on
		// Android, where none of its code runs any more.
		while (top() != null) {
			remove(top(), false);
		}
		repeating.clear(); // a new process's timers are new
		if (App.webSocket != null) {
			if (App.webSocket.getConnectionHandler() != null) {
				App.webSocket.getConnectionHandler().getHandlers().clear();
			}
			App.webSocket.close();
			// the close reaches the socket's listener on the main looper, which drops App.webSocket
			for (int i = 0; i < 100 && App.webSocket != null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			App.webSocket = null;
		}
	}

	// ---------------------------------------------------------------- time

	/** One step: the clock moves on, due work runs, the host handles what came of it. */
	private void step() throws Exception {
		Thread.sleep(STEP);
		ownTasks(STEP, repeating);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
		for (View root : frontWindows()) {
			frame(root);
		}
		while (drain() | pages()) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** What drawing a frame does for scrolls in flight (Robolectric draws no frames itself). */
	private static void frame(View v) {
		v.computeScroll();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				frame(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** Runs until the screen has stayed the same for a while and no timer of the app is near. */
	private void settle() throws Exception {
		long start = System.currentTimeMillis();
		long quiet = start;
		String last = null;
		while (System.currentTimeMillis() - start < CAP) {
			step();
			String now = state();
			long t = System.currentTimeMillis();
			if (!now.equals(last) || !ownTasks(CAP - (t - start), null).isEmpty()) {
				last = now;
				quiet = t;
			} else if (t - quiet >= QUIET) {
				break;
			}
		}
	}

	private String state() {
		return stack.size() + " " + news.size() + " " + shadowOf(app).getShownToasts().size() + " "
				+ notifications().length + "\n" + window();
	}

	/**
	 * The app's own (not the framework's) messages due on the main looper within the time, by
	 * kind; with a set to add to, all of them; without, only those of a kind that never ran (a
	 * timer that repeats is not waited for).
	 */
	private Set<String> ownTasks(long within, Set<String> into) {
		Set<String> kinds = into != null ? into : new HashSet<String>();
		MessageQueue queue = Looper.getMainLooper().getQueue();
		long limit = SystemClock.uptimeMillis() + within;
		synchronized (queue) {
			for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null && m.getWhen() <= limit;
					m = ReflectionHelpers.getField(m, "next")) {
				if (own(m.getCallback()) || own(m.getTarget())) {
					String kind = m.getCallback() != null ? m.getCallback().getClass().getName()
							: m.getTarget().getClass().getName() + "/" + m.what;
					if (into != null || !repeating.contains(kind)) {
						kinds.add(kind);
					}
				}
			}
		}
		return kinds;
	}

	private static boolean own(Object o) {
		if (o == null) {
			return false;
		}
		String n = o.getClass().getName();
		return !(n.startsWith("android.") || n.startsWith("com.android.internal.") || n.startsWith("java.")
				|| n.startsWith("org.robolectric.") || n.startsWith("androidx."));
	}

	// ---------------------------------------------------------------- the phone's other parts

	/** A WebView whose page was asked for has finished loading it. */
	private boolean pages() {
		boolean changed = false;
		for (Entry e : new ArrayList<>(stack)) {
			for (View root : windows(e.activity)) {
				for (WebView w : webViews(root, new ArrayList<WebView>())) {
					String url = shadowOf(w).getLastLoadedUrl();
					String key = url + "#" + shadowOf(w).getReloadInvocations();
					WebViewClient client = shadowOf(w).getWebViewClient();
					// onPageFinished is called once for each URL and reload count, without any
					// page being fetched and without onPageStarted, unlike a real WebView.
					if (url != null && client != null && !key.equals(pages.get(w))) {
						pages.put(w, key);
						client.onPageFinished(w, url);
						changed = true;
					}
				}
			}
		}
		return changed;
	}

	private static List<WebView> webViews(View v, List<WebView> out) {
		if (v instanceof WebView) {
			out.add((WebView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				webViews(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/** An SMS arrives in the inbox. */
	private void sms(String text) {
		// Only a row is written to the inbox provider; no SMS_RECEIVED broadcast goes out, as it
		// would for a real incoming SMS.
		ContentValues values = new ContentValues();
		values.put("body", text);
		values.put("read", 0);
		values.put("date", System.currentTimeMillis());
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
	}

	private StatusBarNotification[] notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getActiveNotifications();
	}

	/** The user opens the n-th notification in the shade. */
	private void openNotification(int n) throws Exception {
		StatusBarNotification sbn = notifications()[n];
		PendingIntent intent = sbn.getNotification().contentIntent;
		if ((sbn.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
			((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(sbn.getTag(),
					sbn.getId());
		}
		if (intent != null) {
			intent.send();
		}
	}

	private static String describe(Intent intent) {
		StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getData() != null) {
			sb.append(' ').append(intent.getData());
		}
		if (intent.getType() != null) {
			sb.append(" (").append(intent.getType()).append(')');
		}
		if (intent.getCategories() != null) {
			sb.append(' ').append(intent.getCategories());
		}
		if (intent.getComponent() != null) {
			sb.append(' ').append(intent.getComponent().flattenToShortString());
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- the touch screen and keys

	/** The windows of an Activity, bottom first: its own, then dialogs and popups over it. */
	private static List<View> windows(Activity activity) {
		List<View> out = new ArrayList<>();
		for (ViewRootImpl root : WindowManagerGlobal.getInstance().getRootViews(activity.getActivityToken())) {
			View v = root.getView();
			if (v != null && v.getVisibility() == View.VISIBLE) {
				out.add(v);
			}
		}
		return out;
	}

	private List<View> frontWindows() {
		return top() == null ? Collections.<View>emptyList() : windows(top().activity);
	}

	private void collect(String target, List<View> found) {
		List<View> roots = frontWindows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			collect(roots.get(i), target, found);
		}
	}

	private void collect(View v, String target, List<View> found) {
		if (!visible(v)) {
			return;
		}
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		if (target.equals(idName(v)) || (text != null && target.equals(text.toString()))
				|| (v.getContentDescription() != null && target.equals(v.getContentDescription().toString()))) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), target, found);
			}
		}
	}

	/** A finger touches the middle of the view's part inside its window, and lifts. */
	private void tap(View v) throws Exception {
		if (v.getWidth() > 0 && !v.getGlobalVisibleRect(new Rect())) {
			v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
		}
		int[] at = new int[2];
		v.getLocationInWindow(at);
		View root = v.getRootView();
		Rect r = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
		// A view with no width, or one wholly outside its window, is clicked with performClick,
		// which no real finger could do.
		if (v.getWidth() == 0 || !r.intersect(0, 0, root.getWidth(), root.getHeight())) {
			v.performClick();
			return;
		}
		long t = SystemClock.uptimeMillis();
		touch(root, t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY());
		touch(root, t, t + 60, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY());
	}

	/** A finger drags across the view (up: from its lower part to its upper part, and so on). */
	private void swipe(View v, String direction) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		View root = v.getRootView();
		Rect r = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
		r.intersect(0, 0, root.getWidth(), root.getHeight());
		float w = r.width(), h = r.height();
		float x0 = r.exactCenterX(), y0 = r.exactCenterY(), dx = 0, dy = 0;
		switch (direction) {
		case "up":
			y0 = r.top + h * 0.8f;
			dy = -h * 0.6f;
			break;
		case "down":
			y0 = r.top + h * 0.2f;
			dy = h * 0.6f;
			break;
		case "left":
			x0 = r.left + w * 0.8f;
			dx = -w * 0.6f;
			break;
		case "right":
			x0 = r.left + w * 0.2f;
			dx = w * 0.6f;
			break;
		default:
			throw new IllegalArgumentException("swipe <id or text> up|down|left|right");
		}
		long t = SystemClock.uptimeMillis();
		int steps = 10;
		touch(root, t, t, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= steps; i++) {
			touch(root, t, t + i * 16, MotionEvent.ACTION_MOVE, x0 + dx * i / steps, y0 + dy * i / steps);
		}
		touch(root, t, t + steps * 16 + 8, MotionEvent.ACTION_UP, x0 + dx, y0 + dy);
	}

	private static void touch(View root, long down, long time, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
		e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		root.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The back key goes to the window in front: a dialog over the Activity, or the Activity. */
	private void back() {
		List<View> roots = frontWindows();
		if (roots.isEmpty()) {
			return;
		}
		View root = roots.get(roots.size() - 1);
		long t = SystemClock.uptimeMillis();
		root.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		root.dispatchKeyEvent(new KeyEvent(t, t + 60, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
	}

	/** The screen as the phone shows it (a floating Activity over the one below), saved as a PNG. */
	private void shot(String file) throws Exception {
		if (stack.isEmpty()) {
			throw new IllegalStateException("no Activity in front");
		}
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		int first = stack.size() - 1;
		while (first > 0 && stack.get(first).activity.getWindow().isFloating()) {
			first--;
		}
		for (Entry e : stack.subList(first, stack.size())) {
			for (View root : windows(e.activity)) {
				WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
				if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
					canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
				}
				Rect at = new Rect();
				Gravity.apply(Gravity.getAbsoluteGravity(lp.gravity, View.LAYOUT_DIRECTION_LTR), root.getWidth(),
						root.getHeight(), new Rect(0, 0, dm.widthPixels, dm.heightPixels), lp.x, lp.y, at);
				canvas.save();
				canvas.translate(at.left, at.top);
				root.draw(canvas);
				canvas.restore();
			}
		}
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	// ---------------------------------------------------------------- the print

	/** The front window, then what happened since the last print. */
	String screen() {
		StringBuilder sb = new StringBuilder(window());
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			sb.append("toast: ").append(toastText(shown.get(toasts))).append('\n');
		}
		StatusBarNotification[] all = notifications();
		for (int i = 0; i < all.length; i++) {
			Notification n = all[i].getNotification();
			if (notified.put(n, true) == null) {
				sb.append("notification ").append(i).append(": ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
						.append(" | ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
			}
		}
		for (String s : news) {
			sb.append(s).append('\n');
		}
		news.clear();
		return sb.toString();
	}

	private static String toastText(Toast toast) {
		Object text = ReflectionHelpers.getField(shadowOf(toast), "text");
		return text != null ? text.toString() : toast.getView() != null ? texts(toast.getView()) : "";
	}

	private String window() {
		Entry top = top();
		if (top == null) {
			return "== no Activity in front (home screen) ==\n";
		}
		StringBuilder sb = new StringBuilder("== ").append(top.activity.getClass().getSimpleName()).append(" ==\n");
		List<View> roots = windows(top.activity);
		for (View root : roots) {
			if (root != roots.get(0)) {
				sb.append("-- window over it --\n");
			}
			print(root, sb);
		}
		return sb.toString();
	}

	private static boolean visible(View v) {
		if (!v.isShown()) {
			return false;
		}
		View root = v.getRootView();
		return root.getWidth() == 0 || v instanceof WebView || v.getGlobalVisibleRect(new Rect());
	}

	private static String idName(View v) {
		if (v.getId() == View.NO_ID || v.getId() == 0) {
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	private void print(View v, StringBuilder sb) {
		if (!visible(v)) {
			return;
		}
		String id = idName(v);
		if (v instanceof AbsListView) {
			AbsListView list = (AbsListView) v;
			int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
			sb.append(id == null ? "list" : id).append(": ").append(count).append(" rows").append(state(v)).append('\n');
			for (int i = 0; i < list.getChildCount(); i++) {
				if (visible(list.getChildAt(i))) {
					sb.append("  [").append(list.getFirstVisiblePosition() + i).append("] ")
							.append(texts(list.getChildAt(i))).append('\n');
				}
			}
			return;
		}
		String text = null;
		if (v instanceof AbsSpinner) {
			View selected = ((AbsSpinner) v).getSelectedView();
			text = (selected == null ? "" : texts(selected)) + " ▾";
		} else if (v instanceof EditText) {
			EditText e = (EditText) v;
			text = "[" + e.getText() + "]" + (e.length() == 0 && e.getHint() != null ? " (" + e.getHint() + ")" : "");
		} else if (v instanceof TextView) {
			text = ((TextView) v).getText().toString();
		} else if (v instanceof WebView) {
			text = "page " + shadowOf((WebView) v).getLastLoadedUrl();
		} else if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) {
			text = "progress " + ((ProgressBar) v).getProgress() + "/" + ((ProgressBar) v).getMax();
		}
		if ((text == null || text.isEmpty()) && v.getContentDescription() != null) {
			text = "<" + v.getContentDescription() + ">";
		}
		if (v instanceof ViewGroup && id != null && v.isClickable() && (text == null || text.isEmpty())
				&& !controls((ViewGroup) v)) {
			sb.append(id).append(": ").append(texts(v)).append(state(v)).append('\n');
			return;
		}
		String cls = v.getClass().getName();
		boolean custom = !cls.startsWith("android.widget.") && !cls.startsWith("android.view.")
				&& !cls.startsWith("com.android.internal.");
		boolean named = id != null && (v.isClickable() || v instanceof ImageView || !(v instanceof ViewGroup) || custom);
		if ((text != null && !text.isEmpty()) || (named && !(v.getClass() == View.class))) {
			sb.append(id == null ? text : text == null || text.isEmpty() ? id : id + ": " + text).append(state(v)).append('\n');
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Does the group hold a control of its own (one to tap or type into)? */
	private static boolean controls(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (c.isClickable() || c instanceof EditText || (c instanceof ViewGroup && controls((ViewGroup) c))) {
				return true;
			}
		}
		return false;
	}

	private static String state(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof Checkable && ((Checkable) v).isChecked()) {
			sb.append(" (checked)");
		} else if (v instanceof CompoundButton) {
			sb.append(" (unchecked)");
		}
		if (v.isSelected()) {
			sb.append(" (selected)");
		}
		if (!v.isEnabled()) {
			sb.append(" (disabled)");
		}
		return sb.toString();
	}

	/** The texts inside a list row or a small view, joined. */
	private static String texts(View v) {
		List<String> parts = new ArrayList<>();
		texts(v, parts);
		return String.join(" | ", parts);
	}

	private static void texts(View v, List<String> parts) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).length() > 0) {
			parts.add(((TextView) v).getText() + state(v));
		} else if (v instanceof TextView && ((TextView) v).getHint() != null) {
			parts.add("(" + ((TextView) v).getHint() + ")" + state(v));
		} else if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
			parts.add("<" + v.getContentDescription() + ">" + state(v));
		} else if (v.isClickable() && idName(v) != null && !(v instanceof ViewGroup)) {
			parts.add("<" + idName(v) + ">" + state(v));
		} else if (v instanceof CompoundButton || (v.isSelected() && !(v instanceof ViewGroup))) {
			parts.add(state(v).trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), parts);
			}
		}
	}
}
