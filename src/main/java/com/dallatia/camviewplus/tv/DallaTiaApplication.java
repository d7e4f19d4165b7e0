/*
 * Sets up process-wide state when the app starts, and handles memory pressure and crashes.
 * onCreate runs a fixed sequence: it opens the database and publishes its session through
 * DaoHolder, loads hotkey bindings into HotkeyManager, picks a privacy policy, installs
 * CrashHandler as the default uncaught-exception handler and configures Bugly through
 * initCrashLib. Other classes share the static instance and the public activities list, which the
 * lifecycle callbacks registered here keep in step.
 */
package com.dallatia.camviewplus.tv;

import display.support.scale.config.DisplayConfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.StrictMode;

import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.db.AppDaoMaster;
import com.dallatia.camviewplus.db.DaoHolder;
import com.dallatia.camviewplus.db.DatabaseHelper;
import com.dallatia.camviewplus.tv.policy.DefaultPrivacyPolicy;
import com.dallatia.camviewplus.tv.policy.PrivacyPolicyHolder;
import com.dallatia.camviewplus.tv.policy.NoAgreementPrivacyPolicy;
import com.dallatia.camviewplus.tv.policy.ResellerBlogPrivacyPolicy;
import com.dallatia.camviewplus.tv.policy.ResellerPrivacyPolicy;
import com.dallatia.camviewplus.tv.storage.CrashHandler;
import com.dallatia.camviewplus.tv.storage.HotkeyManager;
import com.dallatia.camviewplus.tv.storage.LaunchHelper;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Application entry point. It also registers itself for activity lifecycle events, which keep
 * activities listing the live activities (CrashHandler finishes them).
 */
public class DallaTiaApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned first in onCreate so every later step can use getInstance; it is null until
     * onCreate runs.
     */
    private static DallaTiaApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayConfig.baseSize = 540;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A builder with nothing enabled yields a VM policy that detects nothing, so from
            // Android N on this replaces any earlier VM policy with an empty one.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // The session must exist before HotkeyManager reads hotkeyModelDao from it below, so these
        // steps stay in this order.
        DaoHolder.helper = new DatabaseHelper(instance, "appdata.db");
        DaoHolder.database = DaoHolder.helper.getWritableDatabase();
        DaoHolder.database.enableWriteAheadLogging();
        DaoHolder.daoMaster = new AppDaoMaster(DaoHolder.database);
        DaoHolder.daoSession = DaoHolder.daoMaster.newSession();
        // The hotkey bindings stored in HOTKEY_MODEL (set on the Settings page, used by the Live page).
        HotkeyManager.getInstance().hotkeyDao = DaoHolder.daoSession.hotkeyModelDao;
        HotkeyManager.getInstance().hotkeys = DaoHolder.daoSession.hotkeyModelDao.loadAll();
        Utils.init(this);
        // A policy assigned before onCreate is kept; the switch runs only when none is set.
        if (PrivacyPolicyHolder.current == null) {
            // picks the policy matching this build's application id
            switch ("com.client.satvision.tv") {
                case "com.dallatia.camviewplus.tv":
                    PrivacyPolicyHolder.current = new NoAgreementPrivacyPolicy();
                    break;
                // The switch value is this same literal, so as written this branch is the one that
                // runs.
                case "com.client.satvision.tv":
                    PrivacyPolicyHolder.current = new ResellerPrivacyPolicy();
                    break;
                case "com.redline.client.tv":
                    PrivacyPolicyHolder.current = new ResellerBlogPrivacyPolicy();
                    break;
                default:
                    PrivacyPolicyHolder.current = new DefaultPrivacyPolicy();
                    break;
            }
        }
        LaunchHelper.init(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.application = this;
        // The previous default handler is read before it is replaced, so CrashHandler holds it in
        // defaultHandler.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        initCrashLib(this);
        // Reporting is turned on or off by the enableBugly config value only after initCrashLib,
        // so that setup happens either way.
        CrashReport.enableBugly(ConfigReader.getBoolean(this, "enableBugly"));
        // Registered last, but Android starts no activity before onCreate returns, so no creation
        // is missed.
        registerActivityLifecycleCallbacks(this);
    }

    public static DallaTiaApplication getInstance() {
        return instance;
    }

    private void initCrashLib(Context context) {
        AppLogger.i("DallaTiaApplication", "initCrashLib");
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
        userStrategy.setAppChannel("ExampleTv_release");
        userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // The numeric type is turned into a label only for the log; codes other than 0, 1,
                // 2, 4 and 7 stay "Unknown Crash", and 4 logs as ANR.
                String crashTypeString = "Unknown Crash";
                switch (crashType) {
                    case 1:
                        crashTypeString = "Java Caught Exception";
                        break;
                    case 0:
                        crashTypeString = "Java Crash";
                        break;
                    case 2:
                        crashTypeString = "Native Crash";
                        break;
                    case 4:
                        crashTypeString = "ANR";
                        break;
                    case 7:
                        crashTypeString = "Block";
                        break;
                    default:
                        break;
                }

                // 捕获到异常时收集与该异常相关的信息
                AppLogger.d("DallaTiaApplication", "onCrashHandleStart, crashType: " + crashTypeString
                        + "\nonCrashHandleStart: errorMessage: " + errorMessage
                        + "\nerrorStack: " + errorStack);
                // Flushed inside the callback because the process may end right after a crash,
                // losing buffered lines.
                AppLogger.flush();

                // Only native crashes (type 2) relaunch through LaunchHelper; launch_info names
                // this class as the launcher.
                if (crashType == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("launch_info", "launch app by dev and launch on " + DallaTiaApplication.class.getName());
                    LaunchHelper.launch(DallaTiaApplication.this, bundle);
                }

                return null;
            }
        });
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, userStrategy);
        CrashReport.putUserData(context, "errorMessage",
                "process name:" + ProcessUtils.getCurrentProcessName() + ", process id:" + Process.myPid() + ", uid:" + Process.myUid());

        StringBuilder providerSb = new StringBuilder();
        // Each provider name is followed by three spaces, so providers A and B give "A   B   "; a
        // null result stores a fixed message instead.
        List<ProviderInfo> providers = context.getPackageManager().queryContentProviders(context.getPackageName(), Process.myUid(), 0);
        if (providers != null) {
            for (ProviderInfo provider : providers) {
                providerSb.append(provider.name);
                providerSb.append("   ");
            }
        } else {
            providerSb = new StringBuilder("can not find providers");
        }

        CrashReport.putUserData(context, "providerInfo", providerSb.toString());
        CrashReport.setIsDevelopmentDevice(this, false);
        BuglyLog.setCache(30720);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLogger.d("DallaTiaApplication", "onLowMemory");
        Glide.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLogger.d("DallaTiaApplication", "onTrimMemory, level: " + level);
        // The trim level is passed on unchanged, so Glide decides how much cached memory to drop.
        Glide.get(this).onTrimMemory(level);
    }

    /**
     * Filled in onActivityCreated and emptied in onActivityDestroyed, so it holds created but not
     * yet destroyed activities in creation order.
     */
    public List<Activity> activities = new ArrayList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove takes out the single entry that onActivityCreated added for this activity.
        activities.remove(activity);
    }
}
