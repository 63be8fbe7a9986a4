/*
 * Parses the time with a new SimpleDateFormat on each call. It compares the parsed calendar day
 * with today and with tomorrow, found by adding one day to the current Calendar, to choose the day
 * prefix. The hour and minute are appended after that prefix.
 */
package com.symevex.xiche.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows a reservation time the way the booking screen shows it (AdvanceOrderActivity
 * updateTimeText): "今天9时5分", "明天14时30分"; another day gives "3月8日9时5分".
 */
public class DateFormatUtil {

	/**
	 * @param time "yyyy-MM-dd HH:mm:ss", as the booking is sent; returned as it is when it does not
	 *             parse
	 */
	public static String format(String time) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (ParseException e) {
			return time;
		}
		Calendar when = Calendar.getInstance();
		when.setTime(date);
		Calendar day = Calendar.getInstance();
		StringBuilder text = new StringBuilder();
		// Days are compared by year and day of year, not by time difference, so 23:59 today and
		// 00:01 tomorrow fall on different days. Adding one day rolls over month and year, so 1
		// January counts as tomorrow on 31 December.
		if (sameDay(when, day)) {
			text.append("今天");
		} else {
			day.add(Calendar.DAY_OF_MONTH, 1);
			if (sameDay(when, day)) {
				text.append("明天");
			} else {
				text.append(when.get(Calendar.MONTH) + 1).append("月").append(when.get(Calendar.DAY_OF_MONTH)).append("日");
			}
		}
		text.append(when.get(Calendar.HOUR_OF_DAY)).append("时");
		text.append(when.get(Calendar.MINUTE)).append("分");
		return text.toString();
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
