/*
 * Holds the time range, scale and mark layout shared with ScalerTimebar. setUnitScale picks the
 * milliseconds per step, countSteps turns the range into a step count, and the view fills marks
 * and labelSize from these during layout.
 */
package com.dallatia.camviewplus.uisdk.timebar;

import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.dallatia.camviewplus.uisdk.seekbar.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * 时间轴数据模型
 *
 */
public final class TimebarModel {

    /**
     * 起始值
     */
    long startTime;

    /**
     * 结束值
     */
    long endTime;

    /**
     * Rebuilt by ScalerTimebar.layoutScales, with one more entry than countSteps.
     */
    final List<ScaleMark> marks = new ArrayList<ScaleMark>();

    /**
     * 刻度标尺(每个刻度的大小)
     */
    public final RectF scaleSize;

    /**
     * 刻度文本大小
     */
    RectF labelSize;

    /**
     * 刻度类型
     */
    ScalerTimebar.UnitScale unitScale;

    /**
     * 每个刻度所表征的时长(以毫秒为单位)
     */
    ScaleRatio ratio;

    public TimebarModel(@NonNull ScalerTimebar.UnitScale type) {

        // This runs before startTime and endTime are set, so a seekbar scale chosen here starts
        // from a range of 0; setEndValue and setTimebarMode recompute it later.
        setUnitScale(type);
        scaleSize = new RectF(0, 0, DensityUtil.dpToPx(3.0f), DensityUtil.dpToPx(9.0f));
        labelSize = new RectF(0, 0, DensityUtil.dpToPx(60.0f), DensityUtil.dpToPx(30.0f));
    }

    /**
     * Fixed scales are plain durations, e.g. 15 min = 1000 × 60 × 15 = 900,000 ms per step.
     * Seekbar mode divides the current range into 12 steps, so the content is exactly one view
     * width.
     */
    public final void setUnitScale(@NonNull ScalerTimebar.UnitScale type) {
    	unitScale = type;
        if (ScalerTimebar.UnitScale.type_unitScale_5_min == type) {
            ratio = new ScaleRatio(1000.0f * 60 * 5);
        } else if (ScalerTimebar.UnitScale.type_unitScale_15_min == type) {
            ratio = new ScaleRatio(1000.0f * 60 * 15);
        } else if (ScalerTimebar.UnitScale.type_unitScale_30_min == type) {
            ratio = new ScaleRatio(1000.0f * 60 * 30);
        } else if (ScalerTimebar.UnitScale.type_unitScale_1_hour == type) {
            ratio = new ScaleRatio(1000.0f * 60 * 60);
        } else if (ScalerTimebar.UnitScale.type_unitScale_2_hour == type) {
            ratio = new ScaleRatio(1000.0f * 60 * 60 * 2);
        } else if (ScalerTimebar.UnitScale.type_unitScale_seekbar == type) {
            ratio = new ScaleRatio(range() / 12.0f);
        }
    }

    public final long countSteps() {
        // Rounds to the nearest whole step: a one-day range on the 5-minute scale gives 86,400,000
        // / 300,000 = 288 steps.
        return (long) (range() / ratio.unitMillis + 0.5f);
    }

    public final float range() {
        return endTime - startTime;
    }

    final class ScaleRatio {
        final float unitMillis;
        /**
         * Every fourth mark is a labelled key mark; on the 5-minute scale that is one label per 20
         * minutes.
         */
        int divisions = 4;

        public ScaleRatio(float unitMillis1) {
            unitMillis = unitMillis1;
        }
    }
}
