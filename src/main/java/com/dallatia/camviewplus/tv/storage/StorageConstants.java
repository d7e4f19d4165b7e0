package com.dallatia.camviewplus.tv.storage;

import android.os.Environment;

import com.blankj.utilcode.util.a_2;

public interface StorageConstants {
    /**
     * Evaluated once when first used. The path ends with a slash.
     */
    String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    String crashDir = storageRoot + a_2.b() + "/crash/";
}
