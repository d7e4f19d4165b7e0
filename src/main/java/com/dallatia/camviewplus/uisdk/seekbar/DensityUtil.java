package com.dallatia.camviewplus.uisdk.seekbar;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts dp and sp lengths to pixels, rounded to the nearest pixel for the int forms.
 */
public final class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Uses the system display metrics, for callers without a Context.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
