package com.tencent.bugly.crashreport;

import android.util.Log;

/**
 * Stand-in for Tencent Bugly's BuglyLog (a log kept in a cache and attached to crash reports).
 * Nothing is uploaded: lines go to android.util.Log only.
 */
public class BuglyLog {

    public static void setCache(int size) {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
