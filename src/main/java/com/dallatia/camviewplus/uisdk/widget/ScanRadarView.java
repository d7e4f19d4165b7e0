/*
 * Draws a radar dial of filled and stroked circles with crosshair lines, overlaid by a rotating
 * sweep gradient. startScan launches a background thread that, while running and scanning, posts a
 * step to the UI thread about every 5 ms. Each step bumps sweepAngle, rebuilds rotationMatrix
 * around the view centre and invalidates; onDraw then applies that matrix before painting the
 * sweep. The volatile flags and the radarThread field are shared between the thread and the UI,
 * and detaching from the window clears running.
 */
package com.dallatia.camviewplus.uisdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ScanRadarView extends FrameLayout {

    private volatile RadarSweepThread radarThread;
    private Context context;
    private Paint strokePaint, fillPaint, sweepPaint, pointPaint;

    private Matrix rotationMatrix;

    public volatile boolean scanning = false;
    private int sweepAngle = 0;
    /**
     * Default size in pixels for unspecified measure specs, and also the cap on the dial diameter
     * in onDraw.
     */
    private int viewSize = 705;
    /**
     * Sign of the rotation, 1 or -1, set through setDirection.
     */
    private int direction = 1;
    public volatile boolean running = true;

    public ScanRadarView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public ScanRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        setBackgroundColor(0);

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(5f);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFFFFFFF);

        fillPaint = new Paint();
        fillPaint.setStrokeWidth(5f);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x99000000);

        sweepPaint = new Paint();
        sweepPaint.setColor(0x9D0094FF);
        sweepPaint.setAntiAlias(true);

        pointPaint = new Paint();
        pointPaint.setColor(0xFFFFFFFF);
        pointPaint.setStyle(Paint.Style.FILL);

    }

    public void setViewSize(int size) {
        this.viewSize = size;
        // Sets the measured size directly, then requests layout so that onMeasure recomputes it
        // from the new default.
        setMeasuredDimension(viewSize, viewSize);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(viewSize, widthMeasureSpec);
        int height = measureSize(viewSize, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // The gradient is rebuilt on every measure around the measured centre. It fades from
        // transparent to opaque blue over one full turn.
        sweepPaint.setShader(new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, 0x00000000, 0xFF0094FF));
    }

    private static int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        // UNSPECIFIED uses the default, or half the spec size when the default is not positive.
        // AT_MOST and EXACTLY both take the spec size, so a parent's maximum is filled rather than
        // treated as a cap.
        if (specMode == View.MeasureSpec.UNSPECIFIED) {
            // no limit from the parent, so fall back to the default size
            if (defaultSize > 0) {
                result = defaultSize;
            } else {
                result = specSize / 2;
            }
        } else if (specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        }

        return result;
    }

    /**
     * Each call starts a new sweep thread, which ends the one before.
     */
    public final void startScan() {
        radarThread = new RadarSweepThread(this);
        radarThread.setName("scan radar");
        radarThread.start();
        running = true;
        scanning = true;
    }

    protected final class RadarSweepThread extends Thread {

        private ScanRadarView radarView;

        public RadarSweepThread(ScanRadarView radarView) {
            this.radarView = radarView;
        }

        @Override
        public final void run() {
            // The loop ends once running is cleared or radarThread points to a newer thread.
            while (running && radarThread == this) {
                if (scanning) {
                    radarView.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Runs on the UI thread, so sweepAngle and rotationMatrix change only
                            // there. The angle rises by one degree per post, with about 5 ms
                            // between posts.
                            sweepAngle += 1;
                            rotationMatrix = new Matrix();
                            rotationMatrix.preRotate(direction * sweepAngle, (float) radarView.getWidth() / 2, (float) radarView.getHeight() / 2);
                            radarView.invalidate();
                        }
                    });

                    try {
                        sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The diameter is the height capped at viewSize. For example, height 705 gives an outer
        // radius of 352.5 and rings at 235 and 117.5, with the outer ring drawn 5 px inside that
        // radius.
        int r = h > viewSize ? viewSize : h;

        int centerX = w / 2;
        int centerY = h / 2;

        float radiusLarge = (float) r / 2;
        float radiusMiddle = radiusLarge * (2f / 3);
        float radiusSmall = radiusLarge * (1f / 3);

        canvas.drawCircle(centerX, centerY, radiusLarge - 5, fillPaint);

        //画同心圆
        canvas.drawCircle(centerX, centerY, radiusMiddle, strokePaint);
        canvas.drawCircle(centerX, centerY, radiusSmall, strokePaint);
        canvas.drawCircle(centerX, centerY, radiusLarge - 5, strokePaint);

        //画直线
        canvas.drawLine(centerX, centerY - radiusLarge + 5, centerX, centerY + radiusLarge - 5, strokePaint);
        canvas.drawLine(centerX - radiusLarge + 5, centerY, centerX + radiusLarge - 5, centerY, strokePaint);

        // Only the sweep circle is drawn after the rotation is concatenated, so the rings and
        // lines stay still.
        canvas.concat(rotationMatrix);
        canvas.drawCircle(centerX, centerY, radiusLarge - 5, sweepPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A view that leaves its window stops its sweep thread.
        running = false;
        super.onDetachedFromWindow();
    }

    public void setDirection(int direction) {
        // Any value other than 1 or -1 throws IllegalArgumentException and leaves direction
        // unchanged.
        if (direction != 1 && direction != -1) {
            throw new IllegalArgumentException("Use @RADAR_DIRECTION constants only!");
        } else {
            this.direction = direction;
        }
    }
}
