/*
 * Strips trailing padding from decrypted data by reading the pad length from its last byte.
 */
package com.dallatia.camviewplus.common.crypto;

import java.nio.charset.Charset;
import java.util.Arrays;

final class Pkcs7Unpadder {

    private static Charset charset = Charset.forName("utf-8");
    private static int blockSize = 16;

    static byte[] unpad(byte[] src) {
        byte paddingSize = src[src.length - 1];
        // A last byte outside 1..16 counts as no padding: a final 0x05 drops five bytes, while
        // 0x20 keeps them all; an empty array throws here.
        if (paddingSize <= 0 || paddingSize > blockSize) {
            paddingSize = 0;
        }
        return Arrays.copyOfRange(src, 0, src.length - paddingSize);
    }

}
