/*
 * JSON and formatting helpers: field reads that never return null, and epoch-millisecond dates
 * formatted as text.
 */
package com.yc.basis.utils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True when the key is missing or JSON null.
     */
    public static boolean isNull(JSONObject object, String key) {
        return !object.has(key) || object.isNull(key);
    }

    /**
     * Returns "" for a missing key or JSON null; otherwise optString converts the value to text,
     * e.g. {"id":5} gives "5".
     */
    public static String getString(JSONObject object, String key) {
        return isNull(object, key) ? "" : object.optString(key);
    }

    public static int getInt(JSONObject object, String key) {
        // Returns 0 when the key is missing or can't be read as an int.
        return object.optInt(key, 0);
    }

    public static String getYuan() {
        return "¥";
    }

    public static String timeToData(long time, String pattern) {
        // Uses the device's default time zone; e.g. "yyyy-MM-dd" gives a date like 2024-05-01.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
