package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Tencent Bugly's CrashReport (crash reporting to Bugly's servers). Nothing is
 * reported or uploaded here: every call is a no-op; the strategy only keeps what it is given.
 */
public class CrashReport {

    public static void enableBugly(boolean enable) {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static class UserStrategy {
        private String appChannel;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.crashHandleCallback = callback;
        }
    }

    public static class CrashHandleCallback {
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }
}
