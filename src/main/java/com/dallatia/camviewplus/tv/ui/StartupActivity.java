/*
 * Launch screen that logs how it was started, checks the app signature each time it starts, and
 * then obtains storage permission through StartupPermissions before opening MainActivity. onCreate
 * hands off to the lifecycle aspect, whose closure runs setUpView. Once permission is held,
 * showMainView creates the media directories, starts the logger, records the install date if it is
 * unset, and replaces this screen with MainActivity.
 */
package com.dallatia.camviewplus.tv.ui;

import app.aop.aspect.lifecycle.LifecycleAspect;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dallatia.camviewplus.common.config.ConfigReader;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.common.security.SecuritySignature;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.camviewplus.uisdk.dialog.AlertDialogFactory;

public class StartupActivity extends FragmentActivity {
    private static final org.aspectj.lang.JoinPoint.StaticPart ON_CREATE_JOIN_POINT;

    static {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("StartupActivity.java", StartupActivity.class);
        ON_CREATE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.dallatia.camviewplus.tv.ui.StartupActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 34);
    }

    void setUpView(Bundle savedInstanceState) {
        // The window background is cleared before super.onCreate, so only the layout's own drawing
        // shows.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);

        Intent originalIntent = getIntent();
        // launch_info is read from a nested bundle under extra_bundle; a missing bundle or key
        // leaves it empty, which is logged as a system launch.
        Bundle originalBundle = originalIntent.getBundleExtra("extra_bundle");
        String launchInfo = "";
        if (null != originalBundle) {
            launchInfo = originalBundle.getString("launch_info", "");
        }
        AppLogger.debug("StartupActivity", (TextUtils.isEmpty(launchInfo) ? "launch app by system" : launchInfo) + ", pid: " + android.os.Process.myPid());
        setContentView(R.layout.activity_startup);
    }

    /**
     * Same hand-off as in MainActivity: StartupActivityOnCreateCall.run calls setUpView with the
     * bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ON_CREATE_JOIN_POINT, this, this, savedInstanceState);
        LifecycleAspect.aspectOf();
        Object[] args = {this, savedInstanceState, joinPoint};
        LifecycleAspect.aroundOnCreate(new StartupActivityOnCreateCall(args).linkClosureAndJoinPoint());
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.info("StartupActivity", "onStart");

        // A failed signature check shows a dialog whose confirm exits the app, and it returns
        // before asking for permission, so MainActivity is never opened.
        if (!SecuritySignature.verifySignature()) {
            AlertDialogFactory.showDialog(this, getString(R.string.IDS_WARNING), getString(R.string.PLEASE_USE_OFFICIAL_APP),
                    getString(R.string.IDS_CONFIRM), v -> com.blankj.utilcode.util.AppUtils.exitApp(), false);
            return;
        }

        // Runs on every onStart, so returning from settings or another app checks permission
        // again.
        StartupPermissions.requestStoragePermission(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.info("StartupActivity", "onResume");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to StartupPermissions, which opens the main view on a grant and shows a
        // dialog otherwise.
        StartupPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Reached only once storage permission is held. It writes installDate on the first run only, so
     * MainActivity's 14-day check counts from the install.
     */
    final void showMainView() {
        AppLogger.info("StartupActivity", "showMainView");

        // The directories are made before AppLogger.init is handed MediaFiles.logDir.
        MediaFiles.createDirs();

        AppLogger.init(this, "CamViewTV", MediaFiles.logDir);
        // 记录软件安装时间
        if (ConfigReader.getLong(getApplicationContext(), "installDate") == 0) {
            ConfigReader.putLong(getApplicationContext(), "installDate", System.currentTimeMillis());
        }
        Intent intent = new Intent();
        intent.setClass(StartupActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes this screen from the task, so back from MainActivity does not return
        // here.
        finish();
    }
}
