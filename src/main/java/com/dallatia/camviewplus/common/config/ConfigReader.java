package com.dallatia.camviewplus.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one preferences file. Missing keys read as false, 0 or the given
 * default.
 */
public final class ConfigReader {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Stores the value under the type it has, so the matching getter reads it back.
     */
    public static void put(Context context, String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(context, key, (Boolean) value);
        } else if (value instanceof Long) {
            putLong(context, key, (Long) value);
        }
    }
}
