package com.dallatia.camviewplus.tv.andserver.controller;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.yanzhenjie.andserver.c.c_2;

public final class DeviceController {

    public static String authToken;
    static String clientToken;

    public DeviceController() {
        AppLogger.info("DeviceController", "construct DeviceController");
        authToken = "";
        clientToken = "";
    }

    static boolean isAuthorized(@NonNull c_2 request) {
        if (TextUtils.isEmpty(authToken)) return false;
        String header = request.b("Authorization");
        if (TextUtils.isEmpty(header)) return false;
        return authToken.equals(header);
    }
}
