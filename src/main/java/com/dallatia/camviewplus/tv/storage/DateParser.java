/*
 * Parses "yyyy-MM-dd HH:mm:ss" text into epoch milliseconds through TimeUtils, building a new
 * English-locale format on each call.
 */
package com.dallatia.camviewplus.tv.storage;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateParser {

    public static long parseTimestamp(String timeString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return TimeUtils.string2Millis(timeString, format);
    }
}
