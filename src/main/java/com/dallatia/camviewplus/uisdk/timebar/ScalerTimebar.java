/*
 * Draws a horizontal time ruler for a TimebarModel range: tick marks with time labels on each key
 * mark, a bar of colored ranges (or a progress fill in seekbar mode), and a cursor with its time.
 * layoutScales turns the model's step count into ScaleMark pixel offsets and into the viewRect and
 * contentRect that onDraw, courseOffset and timeToFraction all read, so it has to run after
 * measuring and after the scale changes. Swipes and left/right focus keys step the cursor.
 * moveCourseTo clamps the cursor and starts a Scroller animation that keeps it in view. A delayed
 * handler message then reports the final time to the listener and returns the state to IDLE.
 */
package com.dallatia.camviewplus.uisdk.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.dallatia.camviewplus.uisdk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Timebar View
 */
public class ScalerTimebar extends View {

    /**
     * Twelve steps span the view width, so a range with more steps scrolls; e.g. the default
     * one-hour day has 24 steps and is two view widths wide.
     */
    private static final int DEFAULT_SEGMENTCOUNT = 12;
    private final List<ColorCell> colorCells = new ArrayList<>();
    /**
     * Milliseconds per key or swipe step, recomputed as a fifth of unitMillis before each step; 12
     * minutes on the one-hour scale (3,600,000 / 5).
     */
    long scrollStep;
    /**
     * These formatters use the default time zone until setTimeZone is called, which changes only
     * the label text, not the midnight range built in the constructor.
     */
    SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the view. Message 1 marks the debounced end of a step: it reports the settled
     * courseTime and leaves MOVING.
     */
    final Handler stateHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (moveListener != null)
                    moveListener.onCourseMoved(courseTime);

                scrollState = ScrollState.IDLE;
                moveDirection = 0;
            }
        }
    };
    int moveDirection = 0;
    long lastCourseTime = 0;
    private Scroller scroller;
    private Paint paint;
    private TimebarModel timebarModel;
    private RectF viewRect = new RectF();
    private RectF contentRect = new RectF();
    /**
     * Only the x positions at ACTION_DOWN and ACTION_UP are kept; movement in between is ignored.
     */
    private float downX;
    private float upX;
    /**
     * Holds one of the ScrollState constants: ANIMATING while the Scroller runs, MOVING from a
     * user step until the delayed message, IDLE otherwise; setCourseTime is ignored in the first
     * two.
     */
    private int scrollState = ScrollState.IDLE;
    private int segmentCount = DEFAULT_SEGMENTCOUNT;
    /**
     * Cursor time in epoch milliseconds, kept within [startTime, endTime] by moveCourseTo.
     */
    private long courseTime;
    private CourseMoveListener moveListener;

    public ScalerTimebar(Context context) {
        this(context, null);
    }

    public ScalerTimebar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalerTimebar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scroller = new Scroller(context);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.black_transparent));
        paint.setStrokeWidth(0.5f);

        // The model starts on the one-hour scale and spans today in the default time zone.
        timebarModel = new TimebarModel(UnitScale.type_unitScale_1_hour);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        timebarModel.startTime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Calendar's default lenient mode rolls 23:59:59.1000 over to the next midnight, so the
        // default range is one whole day, 86,400,000 ms on a day without a clock change.
        calendar.set(Calendar.MILLISECOND, 1000);
        timebarModel.endTime = calendar.getTimeInMillis();
        // The cursor starts at the first mark.
        courseTime = timebarModel.startTime;
    }

    /**
     * Copies the entries into the view's own list, so later changes to the caller's list do not
     * show; no redraw is requested here.
     */
    public void setColorCells(List<ColorCell> ranges) {
        colorCells.clear();
        colorCells.addAll(ranges);
    }

    public void setStartValue(long startValue) {
        timebarModel.startTime = startValue;
    }

    public void setEndValue(long endValue) {
        timebarModel.endTime = endValue;
        // Seekbar mode derives its step from the range (range / 12), so the ratio is rebuilt after
        // the end changes; fixed scales keep their step. The marks follow only at the next
        // layoutScales call.
        if (UnitScale.type_unitScale_seekbar == timebarModel.unitScale) {
            timebarModel.setUnitScale(UnitScale.type_unitScale_seekbar);
        }
    }

    public void setTimeZone(TimeZone timeZone) {
        shortTimeFormat.setTimeZone(timeZone);
        timeFormat.setTimeZone(timeZone);
        dateTimeFormat.setTimeZone(timeZone);
    }

    /**
     * set current time
     *
     * @param courseTime
     */
    public void setCourseTime(long courseTime) {

        // A step or scroll animation in progress takes precedence: external updates are dropped
        // until the state is back to IDLE.
        if (ScrollState.ANIMATING == scrollState || ScrollState.MOVING == scrollState) {
            return;
        }

        moveCourseTo(courseTime);
    }

    /**
     * Clamps to [startTime, endTime]. Before the first measure the rects are empty, so no scroll
     * starts.
     */
    private void moveCourseTo(long courseTime) {
        if (timebarModel.startTime > courseTime) {
            this.courseTime = timebarModel.startTime;
        } else if (timebarModel.endTime < courseTime) {
            this.courseTime = timebarModel.endTime;
        } else {
            this.courseTime = courseTime;
        }

        startScrollToCourse();
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The framework calls this on each frame; while the Scroller runs, the view scrolls to its
        // position and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            // When the animation ends, the state falls to IDLE except from MOVING, which only the
            // delayed handler message clears, so the listener still fires.
            if (ScrollState.MOVING != scrollState) {
                scrollState = ScrollState.IDLE;
            }
        }
    }

    private void startScrollToCourse() {
        float offset = courseOffset();
        // The offset is in pixels, truncated to int, and the animation runs for 1000 ms from the
        // current scroll position.
        if (offset != 0) {
            scrollState = ScrollState.ANIMATING;
            scroller.startScroll(getScrollX(), getScrollY(), (int) offset, 0, 1000);
        }
    }

    /**
     * Returns the horizontal scroll delta that brings the cursor into the visible window without
     * showing space past the content's right edge. E.g. viewRect 20..620 (12 steps of 50 px),
     * one-hour day content 20..1220, scroll 0, cursor at 18:00: fraction 0.75 gives courseLeft
     * 920, which is past the right border, so the offset 900 is cut to 1220 - 620 = 600.
     */
    private float courseOffset() {
        float fraction = timeToFraction(courseTime);
        float courseLeft = contentRect.left + toPixels(fraction);
        float leftBorder = viewRect.left + getScrollX();
        float rightBorder = viewRect.right + getScrollX();
        float leftContent = contentRect.left;
        float rightContent = contentRect.right;

        float offset;
        // Both out-of-view cases put the cursor at the left border, then clamp so the right border
        // stops at contentRight.
        if (courseLeft < leftBorder) {
            offset = courseLeft - leftBorder;
            if (rightBorder + offset > rightContent) {
                offset = rightContent - rightBorder;
            }
        } else if (courseLeft > rightBorder) {
            offset = courseLeft - leftBorder;
            if (rightBorder + offset > rightContent) {
                offset = rightContent - rightBorder;
            }
        } else if (rightBorder > rightContent) {
            offset = rightContent - rightBorder;
        } else {
            offset = 0;
        }
        return offset;
    }

    /**
     * 设置时间轴模式
     *
     * @param unitscale
     * @attr UnitScale,type_unitScale_5_min,type_unitScale_15_min,type_unitScale_30_min,type_unitScale_1_hour,type_unitScale_2_hour,
     * type_unitScale_seekbar
     */
    public void setTimebarMode(@NonNull UnitScale unitscale) {
        // A new scale changes the step count, so marks and content width are rebuilt at once; the
        // scroll position is left as it is.
        timebarModel.setUnitScale(unitscale);

        layoutScales();
        postInvalidate();
    }

    public UnitScale getTimebarType() {
        return timebarModel.unitScale;
    }

    /**
     * AT_MOST is treated like EXACTLY, so the view fills whatever size it is offered; only
     * UNSPECIFIED uses the suggested minimum, or half the spec size when that minimum is 0.
     */
    private static int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                if (defaultSize > 0) {
                    result = defaultSize;
                } else {
                    result = specSize / 2;
                }
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(measureDimension(getSuggestedMinimumWidth(), widthMeasureSpec),
                measureDimension(getSuggestedMinimumHeight(), heightMeasureSpec));
        // layoutScales reads the measured size, so it must run after setMeasuredDimension.
        layoutScales();
    }


    /**
     * Pads the text bounds by 0.6 × their height on every side, so the result is 2.2 × the text
     * height tall; a 10 px glyph box becomes 22 px. Callers use only its width and height.
     */
    private static RectF expandRect(Rect rect) {
        RectF rectF = new RectF(rect);
        float space = rect.height() * 0.6f;
        rectF.left -= space;
        rectF.top -= space;
        rectF.right += space;
        rectF.bottom += space;
        return rectF;
    }

    /**
     * Picks the largest text size, from maxTextSize down to 7, at which four padded rows of
     * "00:00" fit in maxHeight.
     */
    private float fitTextSize(int maxHeight, int maxTextSize) {

        int minTextSize = 7;
        Rect rect = new Rect();
        RectF rectF = expandRect(rect);
        int output = maxTextSize;
        do {
            paint.setTextSize(output);
            paint.getTextBounds("00:00", 0, 5, rect);
            rectF = expandRect(rect);
            // Because output is an int, the compound assignment truncates 10.5 to 10, so each pass
            // lowers the size by 1. The decrement runs before the loop test, so the value returned
            // is one below the last size measured, e.g. 10 when 11 already fits.
            output -= 0.5;
            // Sizes below 7 are not tried; 7 is returned even if it does not fit.
            if (output < minTextSize) {
                output = minTextSize;
                break;
            }
        } while (rectF.height() * 4.0f > maxHeight);

        return output;
    }

    private void layoutScales() {

        measureLabel();
        float unitHeight = timebarModel.labelSize.height();
        float unitWidth = timebarModel.labelSize.width();

        // Four label heights of vertical room are reserved, and any height beyond that is split
        // evenly above and below. E.g. a height of 100 with labels 22 tall leaves 12, giving top 6
        // + 4.4 → 10 and bottom 94.
        float vRemainSpace = getMeasuredHeight() - unitHeight * 4;
        if (vRemainSpace < 0) {
            vRemainSpace = 0;
        }
        // Insetting by half a label width on both sides leaves room for the first and last labels,
        // which are centred on their marks.
        int leftBorder = (int) (unitWidth / 2);
        int rightBorder = getMeasuredWidth() - leftBorder;
        int topBorder = (int) (vRemainSpace * 0.5f + unitHeight * 0.2f);
        int bottomBorder = (int) (getMeasuredHeight() - (vRemainSpace * 0.5f));
        viewRect = new RectF(leftBorder, topBorder,
                rightBorder, bottomBorder);

        float unitStepLen = viewRect.width() * 1.0f / segmentCount;

        // There are countSteps + 1 marks because both ends get one: the one-hour day has 24 steps
        // and 25 marks, with key marks at i = 0, 4, …, 24 labelled 00:00, 04:00, … and 00:00 again
        // for the next midnight.
        long countStep = timebarModel.countSteps();
        long countMarks = countStep + 1;
        timebarModel.marks.clear();
        for (long i = 0; i < countMarks; i++) {
            ScaleMark mark = new ScaleMark();
            mark.index = i;
            mark.offset = i * unitStepLen;
            mark.keyScale = i % timebarModel.ratio.divisions == 0;
            mark.labelTime = timebarModel.startTime + (long) (mark.index * timebarModel.ratio.unitMillis);
            timebarModel.marks.add(mark);
        }

        float contentLeft = viewRect.left;
        float contentTop = viewRect.top;
        // Content ends at the last mark, so its width is countSteps × unitStepLen and can exceed
        // viewRect. The list must be non-empty here, which needs countSteps ≥ 0.
        float contentRight = contentLeft + timebarModel.marks.get(timebarModel.marks.size() - 1).offset;
        float contentBottom = viewRect.bottom;
        contentRect = new RectF(contentLeft, contentTop, contentRight, contentBottom);
    }

    /**
     * Label size is the padded bounds of the widest text the labels show: eight characters in
     * seekbar mode (HH:mm:ss), five otherwise.
     */
    private void measureLabel() {
        float textSize = fitTextSize(getMeasuredHeight(), 11);
        paint.setTextSize(textSize);

        String maxText;
        if (UnitScale.type_unitScale_seekbar == getTimebarType()) {
            maxText = "00:00:00";
        } else {
            maxText = "00:00";
        }

        Rect rect = new Rect();
        paint.getTextBounds(maxText, 0, maxText.length(), rect);
        RectF expandRectF = expandRect(rect);
        timebarModel.labelSize = expandRectF;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF scaleSize = timebarModel.scaleSize;

        RectF labelSize = timebarModel.labelSize;
        // The visible window in content coordinates: the canvas is already translated by the
        // scroll, so drawing uses unscrolled positions.
        float leftBorder = getScrollX() + viewRect.left;
        float rightBorder = viewRect.right + getScrollX();

        float textSize = fitTextSize(getMeasuredHeight(), 11);

        /* draw scale and key scale */
        {
            for (ScaleMark mark1 : timebarModel.marks) {
                if (null == mark1) {
                    continue;
                }

                if (mark1.keyScale) {
                    float left = viewRect.left + mark1.offset - labelSize.width() / 2.0f;
                    float top = viewRect.top;
                    float right = left + labelSize.width();
                    float bottom = top + labelSize.height();
                    RectF labelRect = new RectF(left, top, right, bottom);
                    // A mark is skipped only when its centre lies more than half a label width
                    // outside the window, so labels cut by an edge still draw.
                    if (labelRect.centerX() < leftBorder - labelSize.width() / 2.0f) {
                        continue;
                    } else if (labelRect.centerX() > rightBorder + labelSize.width() / 2.0f) {
                        continue;
                    }

                    paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_keyScale_bg));
                    canvas.drawRoundRect(labelRect, labelRect.height() / 2,
                            labelRect.height() / 2, paint);

                    String text;
                    paint.setTextSize(textSize);

                    if (UnitScale.type_unitScale_seekbar == getTimebarType()) {
                        text = timeFormat.format(mark1.labelTime);
                    } else {
                        text = shortTimeFormat.format(mark1.labelTime);
                    }
                    Rect rect = new Rect();
                    paint.getTextBounds(text, 0, text.length(), rect);

                    // Centres the text in the pill: x is set from the text width, and the baseline
                    // sits half the text height below the centre.
                    float x = labelRect.centerX() - rect.width() * 0.5f;
                    float y = labelRect.centerY() + rect.height() * 0.5f;

                    paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_keytext));
                    canvas.drawText(text, x, y, paint);
                } else {
                    float left = viewRect.left + mark1.offset - scaleSize.width() / 2.0f;
                    // Minor ticks are vertically centred within the label row.
                    float top = viewRect.top + (labelSize.height() - scaleSize.height()) / 2.0f;
                    RectF scaleRect = new RectF(left, top, left + scaleSize.width(), top
                            + scaleSize.height());
                    if (scaleRect.centerX() < leftBorder - scaleSize.width() / 2.0f) {
                        continue;
                    } else if (scaleRect.centerX() > rightBorder + scaleSize.width() / 2.0f) {
                        continue;
                    }

                    paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_scale_bg));
                    canvas.drawRect(scaleRect, paint);
                }
            }
        }

        RectF colorRect;
        {/* draw color bar */
            // The color bar starts half a label height below the label row, is 1.1 label heights
            // tall and spans only the visible window.
            float top = viewRect.top + labelSize.height() + labelSize.height() * 0.5f;

            colorRect = new RectF(leftBorder, top, rightBorder, top + labelSize.height() + labelSize.height() * 0.1f);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_colorbar_bg));
            canvas.drawRect(colorRect, paint);

            float fraction = timeToFraction(courseTime);
            float courseLeft = contentRect.left + toPixels(fraction);
            // In seekbar mode the bar fills from the window's left edge up to the cursor as
            // progress. Otherwise each ColorCell is mapped through timeToFraction and clipped to
            // the window, and cells entirely outside it are skipped.
            if (UnitScale.type_unitScale_seekbar == getTimebarType()) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.color_blue_bg));
                RectF bar = new RectF(colorRect.left, colorRect.top, courseLeft, colorRect.bottom);
                canvas.drawRect(bar, paint);
            } else {
                for (ColorCell range : colorCells) {
                    if (null == range) {
                        continue;
                    }

                    float fr1 = timeToFraction(range.startTime);
                    float fr2 = timeToFraction(range.endTime);

                    float x1 = contentRect.left + toPixels(fr1);
                    float x2 = contentRect.left + toPixels(fr2);
                    if (x2 < leftBorder) {
                        continue;
                    } else if (x1 > rightBorder) {
                        continue;
                    }

                    if (x1 < leftBorder) {
                        x1 = leftBorder;
                    }
                    if (x2 > rightBorder) {
                        x2 = rightBorder;
                    }

                    RectF bar = new RectF(x1, colorRect.top, x2, colorRect.bottom);
                    paint.setColor(range.color);
                    canvas.drawRect(bar, paint);
                }
            }
        }
        {/* draw course */
            paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_course_bg));
            paint.setStrokeWidth(1.0f);
            float fraction = timeToFraction(courseTime);
            float courseLeft = contentRect.left + toPixels(fraction);
            canvas.drawLine(courseLeft, colorRect.top, courseLeft, colorRect.bottom, paint);

            paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_course_triangle_bg));
            // Two triangles: one points down onto the bar's top and one points up at its bottom;
            // with Paint's default fill style both contours are filled.
            Path path = new Path();
            path.moveTo(courseLeft, colorRect.top);
            path.lineTo(courseLeft - labelSize.height() * 0.2f, colorRect.top - labelSize.height() * 0.25f);
            path.lineTo(courseLeft + labelSize.height() * 0.2f, colorRect.top - labelSize.height() * 0.25f);

            path.moveTo(courseLeft, colorRect.bottom);
            path.lineTo(courseLeft - labelSize.height() * 0.15f, colorRect.bottom + labelSize.height() * 0.2f);
            path.lineTo(courseLeft + labelSize.height() * 0.15f, colorRect.bottom + labelSize.height() * 0.2f);
            path.close();

            canvas.drawPath(path, paint);

            textSize = fitTextSize(getMeasuredHeight(), 12);

            paint.setTextSize(textSize);

            String text;
            text = timeFormat.format(courseTime);

            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            RectF labelRect = expandRect(rect);

            RectF pathRect = new RectF();
            path.computeBounds(pathRect, true);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_course_roundRect_bg));
            // The time label is centred on the cursor but kept inside the visible width. The clamp
            // uses getScrollX() and getWidth() rather than viewRect, so the label can reach the
            // view's very edges.
            float labelLeft = courseLeft - labelRect.width() * 0.5f;
            if (labelLeft < getScrollX()) {
                labelLeft = getScrollX();
            }
            if (labelLeft + labelRect.width() > getScrollX() + getWidth()) {
                labelLeft = getScrollX() + getWidth() - labelRect.width();
            }
            // The label sits directly below the lower triangle.
            float labelTop = pathRect.bottom;
            float labelRight = labelLeft + labelRect.width();
            float labelBottom = labelTop + labelRect.height();
            RectF timeLabelRect = new RectF(labelLeft, labelTop, labelRight, labelBottom);
            canvas.drawRoundRect(timeLabelRect, timeLabelRect.height() / 2,
                    timeLabelRect.height() / 2, paint);

            paint.setColor(ContextCompat.getColor(getContext(), R.color.timebar_course_text));
            canvas.drawText(text, timeLabelRect.centerX() - rect.width() * 0.5f,
                    timeLabelRect.centerY() + rect.height() * 0.5f, paint);
        }
    }

    private float toPixels(float val) {
        return contentRect.width() * val;
    }

    /**
     * Maps a time to 0..1 over the model range; times outside the range give values below 0 or
     * above 1, which callers clip or skip. E.g. 06:00 in a one-day range → 0.25.
     */
    private float timeToFraction(long time) {
        return 1.0f * (time - timebarModel.startTime) / timebarModel.range();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN must return true, or the view receives no ACTION_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
            }
            return true;
            case MotionEvent.ACTION_UP: {
                upX = event.getX();

                // Only the direction counts: dragging right moves the cursor one step earlier, and
                // anything else, including a tap with no movement, moves it one step later.
                // Gesture length is ignored.
                if (upX > downX) {
                    scrollLeft();
                } else {
                    scrollRight();
                }
            }
            return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public View focusSearch(int direction) {
        switch (direction) {
            case FOCUS_UP:
                break;
            case FOCUS_DOWN:
                break;
            // Left and right keys step the cursor and return null, so focus does not leave the
            // view; up and down use the default search.
            case FOCUS_RIGHT:
                scrollRight();
                return null;
            case FOCUS_LEFT:
                scrollLeft();
                return null;
            default:
                break;
        }

        return super.focusSearch(direction);
    }

    private void scrollLeft() {
        // A step is a fifth of the scale unit; in seekbar mode that is range / 60.
        scrollStep = (long) (timebarModel.ratio.unitMillis / 5.0f);
        moveCourseTo(courseTime - scrollStep);
        // Setting MOVING after moveCourseTo overrides the ANIMATING it may have set, so
        // computeScroll does not drop to IDLE before the delayed message arrives.
        scrollState = ScrollState.MOVING;
        scheduleScrollDone();
    }

    private void scrollRight() {
        scrollStep = (long) (timebarModel.ratio.unitMillis / 5.0f);
        moveCourseTo(courseTime + scrollStep);
        scrollState = ScrollState.MOVING;
        scheduleScrollDone();
    }

    /**
     * Restarts the 200 ms timer on each step, so a burst of steps reports to the listener once,
     * 200 ms after the last step.
     */
    private void scheduleScrollDone() {

        if (stateHandler.hasMessages(1)) {
            stateHandler.removeMessages(1);
        }
        stateHandler.sendEmptyMessageDelayed(1, 200);
    }

    public void setOnCourseMoveListener(CourseMoveListener listener) {
        moveListener = listener;
    }

    /**
     * 定义时间轴控件的比例范围
     */
    public enum UnitScale {
        /** 5min范围 */
        type_unitScale_5_min(0x00000000),
        /** 15min范围 */
        type_unitScale_15_min(0x00000001),
        /** 30min范围 */
        type_unitScale_30_min(0x00000002),
        /** 1hour范围 */
        type_unitScale_1_hour(0x00000003),
        /** 2hour范围 */
        type_unitScale_2_hour(0x00000004),
        /** 可以自定按任意时间段范围 */
        type_unitScale_seekbar(0x00000005);

        private final int value;

        UnitScale(int value) {
            this.value = value;
        }
    }

    /**
     * Called on the handler's thread with the clamped cursor time once stepping settles;
     * setCourseTime does not trigger it.
     */
    public interface CourseMoveListener {
        void onCourseMoved(long courseTime);
    }

    /**
     * Groups the int constants stored in scrollState.
     */
    static final class ScrollState {
        public static final int IDLE = 1;
        public static final int MOVING = 2;
        public static final int ANIMATING = 3;
        private static final int[] ALL_STATES = new int[]{ScrollState.IDLE,
                ScrollState.MOVING, ScrollState.ANIMATING};

        protected ScrollState() {
        }
    }
}
