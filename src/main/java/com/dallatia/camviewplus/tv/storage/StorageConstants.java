/*
 * Interface fields are implicitly static final; crashDir is a crash folder named after the package
 * under the external storage root, ending in a slash.
 */
package com.dallatia.camviewplus.tv.storage;

import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

public interface StorageConstants {
    String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    String crashDir = storageRoot + AppUtils.getAppPackageName() + "/crash/";
}
