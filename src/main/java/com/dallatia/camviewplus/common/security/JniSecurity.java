/*
 * Declares package-private native methods for signature checking and key retrieval; callers must
 * load their native library first.
 */
package com.dallatia.camviewplus.common.security;

public class JniSecurity {
    // 验证签名
    static native boolean checkSignature();
    // 获取密钥
    static native String getSecertKey();
}
