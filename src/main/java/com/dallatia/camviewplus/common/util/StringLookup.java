package com.dallatia.camviewplus.common.util;

import android.util.Base64;

import com.blankj.utilcode.util.Utils;
import com.dallatia.camviewplus.common.security.SecuritySignature;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StringLookup {

    private static Charset charset = Charset.forName("UTF-8");

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }

    /**
     * The app's secret key, held by the native security library.
     */
    public static String getSecret() {
        return SecuritySignature.getSecretKey();
    }

    /**
     * AES/CBC with PKCS#5 padding, the key's bytes as key and their first 16 as IV (the counterpart
     * of AesCrypto.decrypt); the result is Base64 without line breaks.
     */
    public static String encrypt(String key, String data) {
        try {
            byte[] bKey = key.getBytes(charset);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bKey, "AES"), new IvParameterSpec(bKey, 0, 16));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(charset)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
