/*
 * Installs as an uncaught-exception handler that, when a throwable arrives, shows a toast and
 * gathers the app version and Build fields into a map. It writes these, with the stack trace, to a
 * timestamped log file, then finishes the tracked activities, relaunches the app and kills the
 * process. One eager instance is shared. Its public application field must be non-null whenever a
 * non-null throwable arrives or no default handler is set. The default handler is used only when
 * the throwable is null.
 */
package com.dallatia.camviewplus.tv.storage;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.DallaTiaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();
    /**
     * Keeps its entries across calls: keys from an earlier crash stay in the map and are
     * overwritten by name, never removed.
     */
    private Map<String, String> crashInfo = new HashMap<>();
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Called only when the throwable is null; a non-null throwable always takes the restart path
     * below.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    public DallaTiaApplication application;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    @Override
    public void uncaughtException(Thread th, Throwable ex) {
        boolean handled = false;
        if (ex != null) {
            // The toast is queued before info collection and before the two-second sleep further
            // down.
            ToastUtils.showShort(application.getApplicationContext().getResources().getString(R.string.CRASH_PROBLEM));
            Context context = application.getApplicationContext();
            // 收集应用版本信息
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    // A missing versionName is stored as the literal text "null"; versionCode is
                    // the int field turned into text.
                    String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                    String versionCode = "" + packageInfo.versionCode;
                    crashInfo.put("versionName", versionName);
                    crashInfo.put("versionCode", versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CrashHandler", "an error occured when collect package info", e);
            }
            // 收集设备信息
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    crashInfo.put(field.getName(), field.get(null).toString());
                    Log.d("CrashHandler", field.getName() + " : " + field.get(null));
                } catch (Exception e) {
                    Log.e("CrashHandler", "an error occured when collect crash info", e);
                }
            }
            saveCrashInfo(ex);
            // Because handled becomes true whenever ex is non-null, the branch below delegates
            // only for a null throwable.
            handled = true;
        }

        // 未处理异常且存在系统默认异常处理器时,交给系统处理
        if (!handled && defaultHandler != null) {
            defaultHandler.uncaughtException(th, ex);
        } else {
            try {
                // Blocks the crashing thread for two seconds before teardown, giving the toast
                // time to be shown.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
            // 退出程序
            // Null entries are skipped, and the list is cleared once all activities are finished.
            for (Activity activity : application.activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
            application.activities.clear();
            Bundle bundle = new Bundle();
            // The launch_info value names this class as the source of the relaunch.
            bundle.putString("launch_info", "launch app by dev and launch on " + CrashHandler.class.getName());
            LaunchHelper.launch(application, bundle);
            // Killing the process comes last, so LaunchHelper must already have handed off the
            // relaunch.
            Process.killProcess(Process.myPid());
        }

    }

    /**
     * Returns the log file name, or null if building or writing it threw; the text is one
     * key=value line per map entry, followed by the stack traces.
     */
    private String saveCrashInfo(Throwable ex) {
        StringBuffer sb = new StringBuffer();

        for (Map.Entry<String, String> entry : crashInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        // 保存文件
        sb.append(result);
        String fileName;
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Joins the formatted local time and the raw millisecond count, as
            // java-crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log, so two crashes within one second
            // still get different names.
            fileName = "java-crash-" + time + "-" + timestamp + ".log";
            // With no mounted external storage nothing is written, but the name is still returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = StorageConstants.crashDir;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // crashDir ends with a slash, so plain concatenation gives the full path;
                // try-with-resources closes the stream even if write throws.
                try (FileOutputStream fos = new FileOutputStream(path + fileName)) {
                    fos.write(sb.toString().getBytes());
                }
            }
            return fileName;
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
        }
        return null;
    }
}
