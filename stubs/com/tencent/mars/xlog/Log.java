package com.tencent.mars.xlog;

/**
 * Stand-in for Tencent Mars xlog's Log (a native, buffered file log): lines go to
 * android.util.Log.
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
