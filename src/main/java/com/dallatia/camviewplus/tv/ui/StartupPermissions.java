package com.dallatia.camviewplus.tv.ui;

import android.support.v4.app.ActivityCompat;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.camviewplus.uisdk.dialog.AlertDialogFactory;

/**
 * Storage permission flow for StartupActivity; request code 0 links the request to
 * onPermissionResult.
 */
final class StartupPermissions {
    private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestStoragePermission(final StartupActivity activity) {
        // When hasSelfPermissions reports the permissions held, showMainView runs at once and no
        // request is made.
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.showMainView();
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 0);
        }
    }

    static void onPermissionResult(final StartupActivity activity, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == 0) {
            if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                activity.showMainView();
            } else {
                // Denied. When no rationale is to be shown (never ask again), the dialog offers app
                // settings (then finishes) or exit. Otherwise it offers to ask again, which repeats for as long
                // as the user denies.
                if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                    AppLogger.info("StartupActivity", "showNeverAskDialog");
                    AlertDialogFactory.showDialog(activity, activity.getString(R.string.AUTHORITY_NOTICE_TITLE),
                            activity.getString(R.string.LIVE_PTZ_NO_PERMISSION), activity.getString(R.string.AUTHORITY_NOTICE_CONFIRM),
                            v -> {
                                MediaFiles.openAppSettings(activity);
                                activity.finish();
                            }, activity.getString(R.string.PERMISSION_EXIT_APP), v -> com.blankj.utilcode.util.AppUtils.exitApp(), false);
                } else {
                    AppLogger.info("StartupActivity", "showDenyDialog");
                    AlertDialogFactory.showDialog(activity, activity.getString(R.string.AUTHORITY_NOTICE_TITLE),
                            activity.getString(R.string.LIVE_PTZ_NO_PERMISSION), activity.getString(R.string.PERMISSION_NEXT_STEP),
                            v -> requestStoragePermission(activity), null, null, false);
                }
            }
        }
    }
}
