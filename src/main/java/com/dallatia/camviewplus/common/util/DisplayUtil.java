package com.dallatia.camviewplus.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtil {

    /**
     * Side of a QR code image in pixels: a third of the screen's shorter side.
     */
    public static int getQrCodeSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
    }
}
