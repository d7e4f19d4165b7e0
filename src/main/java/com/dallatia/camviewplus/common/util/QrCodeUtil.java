/*
 * Encodes text with zxing's QRCodeWriter into a matrix of modules scaled to the requested size,
 * then copies that matrix pixel by pixel into an ARGB bitmap.
 */
package com.dallatia.camviewplus.common.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a text as a black-on-white QR code of size x size pixels (zxing).
 */
public final class QrCodeUtil {

    /**
     * Returns null when the text cannot be encoded.
     */
    public static Bitmap encode(String text, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text be encoded. A margin of 1 keeps a one-module quiet zone
        // instead of zxing's default of 4.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major fill: with size 300, the module at x 5, y 2 lands at index 2 * 300 + 5
                // = 605.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
