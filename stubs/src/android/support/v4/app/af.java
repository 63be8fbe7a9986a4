// Stand-in for support-v4's NotificationCompat.Builder under its obfuscated name, handing on to
// the real NotificationCompat.Builder of support-v4 r7.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class af {
	private final NotificationCompat.Builder builder;

	public af(Context context) {
		builder = new NotificationCompat.Builder(context);
	}

	public af a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	public af b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	public af c(CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	public af a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	public af a(long when) {
		builder.setWhen(when);
		return this;
	}

	public af c(int number) {
		builder.setNumber(number);
		return this;
	}

	public af b(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	public af a(boolean ongoing) {
		builder.setOngoing(ongoing);
		return this;
	}

	public af b(int defaults) {
		builder.setDefaults(defaults);
		return this;
	}

	public af a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	public Notification a() {
		return builder.getNotification();
	}
}
