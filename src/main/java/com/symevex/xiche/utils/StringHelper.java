/*
 * String helpers: a table of price option labels with the matching numeric prices, phone number
 * validation, truncating decimals to six places, and picking out a four-digit number.
 */
package com.symevex.xiche.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringHelper {
    public static String[][] priceOptions;

    static {
        // Two parallel rows: column i of the second row is the price in the label at column i of
        // the first.
        priceOptions = new String[][]{
                new String[]{"普通洗车（5座） 25元", "普通洗车（7座） 30元", "精致洗车（5座） 45元", "精致洗车（7座） 55元"},
                new String[]{"25", "30", "45", "55"}
        };
    }

    public static boolean isInvalidPhone(String phone) {
        // True for invalid input: the number needs 11 digits, starting with 1 followed by a digit
        // other than 0 or 4, so "13812345678" passes.
        return phone == null || phone.equals("") || !phone.matches("[1][12356789]\\d{9}");
    }

    /**
     * 截取小数点6位
     * */

    public static String truncateDecimal(String val) {

        if (val != null && !val.equals("") && val.indexOf(".") > -1) {
            // The limit -1 keeps a trailing empty part, so "3." gives ["3", ""]. "1.23456789"
            // becomes "1.234567", cut rather than rounded.
            String[] separated = val.split("\\.", -1);
            String decimal = separated[1];
            if (decimal.length() > 6) {
                val = separated[0] + "." + decimal.substring(0, 6);
            }
        }

        return val;
    }

    /**
     * 截取4位数字
     * */
    public static String extractLastFourDigits(String append) {
        String lastFourDigits = "";

        // The lookarounds reject digits inside longer runs, and the loop keeps the last match:
        // "card 1234 ends 5678" gives "5678", and "12345" gives "".
        Pattern pattern = Pattern.compile("(?<![0-9])([0-9]{4})(?![0-9])");
        Matcher matcher = pattern.matcher(append);
        while (matcher.find()) {
            System.out.print(matcher.group());
            lastFourDigits = matcher.group();
        }
        return lastFourDigits;
    }
}
