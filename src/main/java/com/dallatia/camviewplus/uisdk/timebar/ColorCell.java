package com.dallatia.camviewplus.uisdk.timebar;

import android.support.annotation.ColorInt;

/** 
 * Define time range with the same color.
 *
 */
public final class ColorCell {
	@ColorInt
    int color;
	public long startTime;
	public long endTime;

	/**
	 * Constructor
	 * @param rangeColor color of the range
	 * @param start start time
	 * @param end end time
	 */
    public ColorCell(@ColorInt int rangeColor, long start, long end) {
        // Times are epoch milliseconds, like the timebar's bounds. Any part outside the visible
        // window is clipped when drawn.
        this.color = rangeColor;
        startTime = start;
        endTime = end;
    }
}
