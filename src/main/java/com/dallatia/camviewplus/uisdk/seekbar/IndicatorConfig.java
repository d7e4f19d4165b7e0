/*
 * Holds a seek bar's settings as package-private fields with defaults, for code in the package to
 * read and set directly. Colors are parsed from hex strings for each instance, and the sizes that
 * depend on screen density are filled in by the constructor.
 */
package com.dallatia.camviewplus.uisdk.seekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class IndicatorConfig {
    /**
     * The default range is 0 to 100, with progress at the start.
     */
    float maxValue = 100;
    float minValue = 0;
    float progressValue = 0;
    boolean touchable = false;
    boolean trackEnabled = false;
    boolean tickEnabled = false;
    /**
     * Fields without initializers start at the Java defaults: false, 0 or null.
     */
    boolean rtl;
    boolean showIndicator = true;
    int trackColor = Color.parseColor("#FF4081");
    int trackInactiveColor = Color.parseColor("#FFFFFF");
    int indicatorTextSize = 0;
    View leftView = null;
    View rightView = null;
    int trackHeight = 0;
    int trackPadding;
    String[] tickLabels;
    Typeface typeface = Typeface.DEFAULT;
    ColorStateList labelTint;
    int progressColor = Color.parseColor("#FF4081");
    boolean showTicks = false;
    boolean showLabels = false;
    int stepIndex;
    int tickCount = 2;
    int tickColor = Color.parseColor("#D7D7D7");
    int tickSpacing;
    int thumbSize = 0;
    int thumbColor = Color.parseColor("#FF4081");
    Drawable thumbDrawable = null;
    Drawable thumbBackground = null;
    boolean thumbTextVisible = false;
    boolean thumbVisible;
    int indicatorColor = Color.parseColor("#FF4081");
    boolean indicatorVisible = false;
    int indicatorPadding = 0;
    int indicatorBackground = Color.parseColor("#FF4081");
    ColorStateList tickTint;
    ColorStateList iconTint;
    int labelColor = Color.parseColor("#FF4081");
    int labelSize = 0;
    boolean reversed;
    final Context context;

    /**
     * Size fields start at 0 and get their real defaults here, because converting dp and sp to
     * pixels needs the Context.
     */
    IndicatorConfig(Context context) {
        this.context = context;
        indicatorTextSize = DensityUtil.sp2px(context, 14);
        trackHeight = DensityUtil.dp2px(context, 2);
        thumbSize = DensityUtil.dp2px(context, 2);
        tickSpacing = DensityUtil.dp2px(context, 10);
        labelSize = DensityUtil.sp2px(context, 13);
        indicatorPadding = DensityUtil.dp2px(context, 14);
    }

}
