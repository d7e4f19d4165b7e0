/*
 * Writes leveled log lines to logcat and, once init has opened a writer, also to a daily file.
 * Every public level method funnels into write. d, debug and log all use DEBUG; i and info both
 * use INFO. The error overload with a Throwable appends its stack trace after a newline. init,
 * flush and write share the class lock, so file lines from different threads never interleave.
 */
package com.dallatia.camviewplus.common.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log. Every line goes to logcat; after init it is also appended to a file
 * "<prefix>_<yyyyMMdd>.log" in the log directory, which flush() writes out.
 */
public final class AppLogger {

    /**
     * Null until init succeeds; while it is null, lines go only to logcat.
     */
    private static Writer writer;

    public static synchronized void init(Context context, String prefix, String dir) {
        try {
            new File(dir).mkdirs();
            // The day is taken when init runs, so a process that keeps running past midnight goes
            // on writing to the earlier day's file.
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            // Opened in append mode, so a second start on the same day adds to the existing file.
            writer = new FileWriter(new File(dir, prefix + "_" + day + ".log"), true);
        } catch (IOException e) {
            Log.e("AppLogger", "cannot open the log file in " + dir, e);
        }
    }

    public static synchronized void flush() {
        try {
            if (writer != null) {
                writer.flush();
            }
        } catch (IOException e) {
            Log.e("AppLogger", "flush", e);
        }
    }

    private static synchronized void write(int level, String tag, String msg) {
        // String.valueOf turns a null message into the text "null" for logcat.
        Log.println(level, tag, String.valueOf(msg));
        if (writer != null) {
            try {
                // The level letter is indexed from Log.VERBOSE (2): INFO (4) gives index 2, the
                // letter I.
                writer.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                        + " " + "VDIWE".charAt(level - Log.VERBOSE) + "/" + tag + ": " + msg + "\n");
            } catch (IOException e) {
                Log.e("AppLogger", "write", e);
            }
        }
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(tr));
    }
}
