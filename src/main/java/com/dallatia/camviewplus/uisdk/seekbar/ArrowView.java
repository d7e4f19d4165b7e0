/*
 * Draws a small filled triangle pointing down, with a color that can be changed. Its size is fixed
 * at construction and reported by onMeasure regardless of the parent's constraints.
 */
package com.dallatia.camviewplus.uisdk.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ArrowView extends View {

    private final int height;
    private final int width;
    private final Path arrowPath;
    private final Paint paint;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        width = DensityUtil.dp2px(context, 12);
        height = DensityUtil.dp2px(context, 7);
        arrowPath = new Path();
        // Corners are top-left, top-right and bottom middle, so the tip points down because y
        // grows downward.
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(width, 0);
        arrowPath.lineTo(width / 2.0f, height);
        arrowPath.close();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
    }

    /**
     * Changes the fill color and redraws; the path stays the same.
     */
    void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(arrowPath, paint);
    }
}
