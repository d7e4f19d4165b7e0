/*
 * Loads the RSSecurity native library once when the class initializes, then exposes public static
 * wrappers over the package-private JniSecurity natives.
 */
package com.dallatia.camviewplus.common.security;

public final class SecuritySignature {

    static {
        System.loadLibrary("RSSecurity");
    }

    public static boolean verifySignature() {
        return JniSecurity.checkSignature();
    }

    public static String getSecretKey() {
        return JniSecurity.getSecertKey();
    }
}
