/*
 * Holds state shared by the device API handlers: the client token set by ClientTokenHandler, and
 * the check of the Authorization header against AuthHolder.token.
 */
package com.dallatia.camviewplus.tv.andserver.controller;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.andserver.auth.AuthHolder;
import com.yanzhenjie.andserver.http.HttpRequest;

public final class DeviceController {

    /**
     * Static, so it outlives any instance; ClientTokenHandler sets it, ImportEncryptedDataHandler
     * reads it, and each new DeviceController resets it to empty.
     */
    static String clientToken;

    public DeviceController() {
        AppLogger.info("DeviceController", "construct DeviceController");
        clientToken = "";
    }

    /**
     * Rejects the request when no server token is set or the header is missing, then requires the
     * whole header to equal the token exactly.
     */
    static boolean isAuthorized(@NonNull HttpRequest request) {
        if (TextUtils.isEmpty(AuthHolder.token)) return false;
        String header = request.getHeader("Authorization");
        if (TextUtils.isEmpty(header)) return false;
        return AuthHolder.token.equals(header);
    }
}
