/*
 * Draws a teardrop bubble, a circle ending in a point below, with a text value centered in it. Its
 * size is computed once in the constructor from the given text and never recomputed, so later
 * setProgress strings are drawn in the same bubble.
 */
package com.dallatia.camviewplus.uisdk.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class CircleBubbleView extends View {

    private Path bubblePath;
    private float bubbleWidth;
    private float bubbleHeight;
    private String text;
    private Paint paint;
    private Context context;
    private int textColor;
    private float textHeight;
    private float textSize;
    private int bubbleColor;


    CircleBubbleView(Context context, float textSize, int textColor, int bubbleColor, String text) {
        super(context, null, 0);
        this.context = context;
        this.textSize = textSize;
        this.textColor = textColor;
        this.bubbleColor = bubbleColor;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        Rect r = new Rect();
        // Measures the constructor's text, which must be non-null; width is that text width plus 4
        // dp, at least 36 dp, and height is 1.2 times the width. For example, a 50 px width gives
        // a 60 px height, so the point sits 10 px below the circle.
        paint.getTextBounds(text, 0, text.length(), r);
        bubbleWidth = r.width() + DensityUtil.dp2px(this.context, 4);
        float min = DensityUtil.dp2px(this.context, 36);
        if (bubbleWidth < min) {
            bubbleWidth = min;
        }
        textHeight = r.height();
        bubbleHeight = (bubbleWidth * 1.2f);

        bubblePath = new Path();
        // The arc starts at 135 degrees, the lower left, and sweeps 270 degrees clockwise over the
        // top to the lower right; the line to the bottom middle and the close form the point.
        bubblePath.arcTo(new RectF(0, 0, bubbleWidth, bubbleWidth), 135, 270);
        bubblePath.lineTo(bubbleWidth / 2, bubbleHeight);
        bubblePath.close();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) bubbleWidth, (int) bubbleHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(bubbleColor);
        canvas.drawPath(bubblePath, paint);
        paint.setColor(textColor);
        // Align.CENTER centers the text horizontally on x; the baseline sits a quarter of the text
        // height below the middle.
        canvas.drawText(text, bubbleWidth / 2, (bubbleHeight / 2) + (textHeight / 4), paint);
    }

    void setProgress(String progress) {
        this.text = progress;
        invalidate();
    }
}
