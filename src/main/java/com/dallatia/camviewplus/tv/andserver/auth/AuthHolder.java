package com.dallatia.camviewplus.tv.andserver.auth;

/**
 * The pairing token of the import QR code: DeviceImportFragment sets it on every server start and
 * the import handlers accept only requests whose Authorization header equals it.
 */
public final class AuthHolder {
    public static String token;
}
