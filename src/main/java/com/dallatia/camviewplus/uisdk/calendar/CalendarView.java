/*
 * Draws one month as a grid and tracks which day is focused, touched and selected. The shown
 * Calendar always sits on day 1 of the month, and buildCells makes one CalendarDay per day of that
 * month, in day order. getCell hands out those same objects, so onDraw can compare cells by
 * identity. Moving to another month builds a new list and clears focus and touch, but keeps the
 * selection. A touch is turned into a cell by touchCellAt, and then either selectTouchedCell or
 * dispatchSelection commits it. Key navigation asks getNextFocusCell for a day, and the caller
 * passes it back through setFocusedCell.
 */
package com.dallatia.camviewplus.uisdk.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month grid of CalendarLayout: a row of week titles over six weeks starting on Sunday. Only the
 * days of the shown month are cells; the neighbouring months' days are drawn dimmed. The focused,
 * touched and selected days and the days marked by MonthData are drawn on the cells.
 */
public class CalendarView extends View {

    /**
     * Days of one month that have data: bit d - 1 of days stands for day d.
     */
    public static final class MonthData {
        public final int year;
        public final int month;
        public int days;

        public MonthData(int year, int month) {
            this.year = year;
            this.month = month;
        }
    }

    /**
     * First day of the shown month.
     */
    private final Calendar shown = Calendar.getInstance();
    /**
     * Indexed by day - 1, and its size is the length of the shown month; getCell and the
     * trailing-day numbers in onDraw both rely on this.
     */
    List<CalendarDay> cells = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] weekTitle;
    private float weekTitleTextSize;
    private float dayTextSize;
    private int colorWeekTitle;
    private int colorToday;
    private int colorSelected;
    private int colorCurMonth;
    private int colorOtherMonth;
    private Bitmap todayBitmap;
    private Bitmap selectedBitmap;
    private Bitmap focusedBitmap;
    private Bitmap circleFlagBitmap;
    private CalendarLayout.OnCalendarListener listener;
    /**
     * Focused and touched cells are list objects compared by identity. The selected cell is
     * compared by its fields, so it can outlive a rebuilt list.
     */
    private CalendarDay focusedCell;
    private CalendarDay touchedCell;
    private CalendarDay selectedCell;
    private MonthData monthData;

    public CalendarView(Context context) {
        super(context);
        // Pinning day 1 makes DAY_OF_WEEK give the weekday of the month's first day, which
        // firstDayOffset needs.
        shown.set(Calendar.DAY_OF_MONTH, 1);
        buildCells();
    }

    private void buildCells() {
        // A new list means old cell objects no longer match by identity, so the focused and
        // touched cells are dropped with it.
        cells = new ArrayList<>();
        int max = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= max; day++) {
            cells.add(new CalendarDay(getYear(), getMonth(), day));
        }
        focusedCell = null;
        touchedCell = null;
    }

    /**
     * Moves the shown month and tells the listener.
     */
    private void moveMonth(int year, int month) {
        // Calendar is lenient by default, so out-of-range months roll over: from January 2024,
        // showPreviousMonth passes month 0, which sets month -1 of 2024, that is, December 2023.
        shown.set(year, month - 1, 1);
        buildCells();
        // postInvalidate is used because it can be called off the UI thread.
        postInvalidate();
        if (listener != null) {
            listener.onMonthChanged(getYear(), getMonth());
        }
    }

    public void showPreviousMonth() {
        moveMonth(getYear(), getMonth() - 1);
    }

    public void showNextMonth() {
        moveMonth(getYear(), getMonth() + 1);
    }

    public void showMonth(int year, int month) {
        moveMonth(year, month);
    }

    public int getYear() {
        return shown.get(Calendar.YEAR);
    }

    public int getMonth() {
        return shown.get(Calendar.MONTH) + 1;
    }

    /**
     * Null unless the day lies in the shown month.
     */
    public CalendarDay getCell(int year, int month, int day) {
        if (year != getYear() || month != getMonth() || day < 1 || day > cells.size()) {
            return null;
        }
        return cells.get(day - 1);
    }

    public CalendarDay getToday() {
        Calendar now = Calendar.getInstance();
        // Returns null unless the shown month is the current one.
        return getCell(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The day next to the focused one in the key's direction, day 1 when none is focused, or null
     * past the month's edge.
     */
    public CalendarDay getNextFocusCell(int keyCode) {
        if (focusedCell == null) {
            return getCell(getYear(), getMonth(), 1);
        }
        // Keys other than the four arrows keep step 0 and return the focused day itself. Example:
        // with day 3 focused, UP gives day -4 and so null.
        int step = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                step = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                step = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                step = -7;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                step = 7;
                break;
        }
        return getCell(getYear(), getMonth(), focusedCell.day + step);
    }

    public CalendarDay getFocusedCell() {
        return focusedCell;
    }

    public void setFocusedCell(CalendarDay cell) {
        focusedCell = cell;
    }

    public void setTouchedCell(CalendarDay cell) {
        touchedCell = cell;
    }

    /**
     * Marks the day under the point; a point on the titles or on another month's day marks none.
     */
    public void touchCellAt(int x, int y) {
        // With a 700 by 700 view each cell is 100 px. A touch at (250, 150) gives column 2 and row
        // 0, the first week, because the title row is subtracted. If day 1 is a Wednesday (offset
        // 3), that gives day 2 - 3 + 1 = 0, which is null.
        int column = (int) (x / cellWidth());
        int row = (int) (y / cellHeight()) - 1;
        touchedCell = row < 0 || column > 6 ? null
                : getCell(getYear(), getMonth(), row * 7 + column - firstDayOffset() + 1);
    }

    public void selectTouchedCell() {
        // With nothing touched, the earlier selection stays and the view still redraws.
        if (touchedCell != null) {
            selectedCell = touchedCell;
            touchedCell = null;
        }
        postInvalidate();
    }

    /**
     * Selects a touched day, then reports the selected day to the listener.
     */
    public void dispatchSelection() {
        selectTouchedCell();
        // A selection made earlier is reported again even if this call touched nothing new.
        if (selectedCell != null && listener != null) {
            listener.onDateSelected(selectedCell.year, selectedCell.month, selectedCell.day);
        }
    }

    public void setMonthData(MonthData monthData) {
        // Only the reference is stored, so changing days afterwards shows only at the next redraw.
        this.monthData = monthData;
        postInvalidate();
    }

    public void setCalendarListener(CalendarLayout.OnCalendarListener listener) {
        this.listener = listener;
    }

    /**
     * These style setters do not invalidate; their values take effect at the next draw.
     */
    public void setWeekTitle(String[] weekTitle) {
        this.weekTitle = weekTitle;
    }

    public void setWeekTitleTextSize(float size) {
        weekTitleTextSize = size;
    }

    public void setColorWeekTitleCell(int color) {
        colorWeekTitle = color;
    }

    public void setDayTextSize(float size) {
        dayTextSize = size;
    }

    public void setColorToday(int color) {
        colorToday = color;
    }

    public void setColorSelectedCell(int color) {
        colorSelected = color;
    }

    public void setColorCurMonthCell(int color) {
        colorCurMonth = color;
    }

    public void setColorOtherMonthCell(int color) {
        colorOtherMonth = color;
    }

    public void setTodayBitmap(Bitmap bitmap) {
        todayBitmap = bitmap;
    }

    public void setSelectedBitmap(Bitmap bitmap) {
        selectedBitmap = bitmap;
    }

    public void setFocusedBitmap(Bitmap bitmap) {
        focusedBitmap = bitmap;
    }

    public void setCircleFlagBitmap(Bitmap bitmap) {
        circleFlagBitmap = bitmap;
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        // One row for the week titles plus six week rows.
        return getHeight() / 7f;
    }

    /**
     * Columns before day 1 in its week, 0 for a Sunday.
     */
    private int firstDayOffset() {
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so the offset is 0 to 6, for example 3
        // when day 1 is a Wednesday.
        return shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = cellWidth();
        float h = cellHeight();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(weekTitleTextSize);
        paint.setColor(colorWeekTitle);
        // A null array draws no titles, and extra entries past seven are ignored.
        for (int i = 0; weekTitle != null && i < weekTitle.length && i < 7; i++) {
            canvas.drawText(weekTitle[i], w * (i + 0.5f), h * 0.6f, paint);
        }
        // Works on a clone so the shown month is not changed.
        Calendar previous = (Calendar) shown.clone();
        previous.add(Calendar.MONTH, -1);
        int previousMax = previous.getActualMaximum(Calendar.DAY_OF_MONTH);
        CalendarDay today = getToday();
        paint.setTextSize(dayTextSize);
        // 42 cells are six weeks of seven days, so every month layout fits.
        for (int index = 0; index < 42; index++) {
            int day = index - firstDayOffset() + 1;
            float cx = w * (index % 7 + 0.5f);
            float cy = h * (index / 7 + 1.5f);
            // The radius is 45% of the smaller side, so marks stay inside their cell.
            float r = Math.min(w, h) * 0.45f;
            RectF mark = new RectF(cx - r, cy - r, cx + r, cy + r);
            CalendarDay cell = getCell(getYear(), getMonth(), day);
            if (cell == null) {
                paint.setColor(colorOtherMonth);
                // Leading days count back from the previous month's length: with offset 3 and a
                // 30-day previous month, index 0 gives day -2, drawn as 28. Trailing days restart
                // at 1, so day 32 of a 31-day month is drawn as 1.
                canvas.drawText(String.valueOf(day < 1 ? previousMax + day : day - cells.size()), cx, cy + dayTextSize / 3, paint);
                continue;
            }
            int color = colorCurMonth;
            // Identity works because getToday returns the object from this same list.
            if (cell == today) {
                drawMark(canvas, todayBitmap, mark);
                color = colorToday;
            }
            // Drawn after today, so the selected colour wins when both apply.
            if (selectedCell != null && selectedCell.year == cell.year && selectedCell.month == cell.month
                    && selectedCell.day == cell.day) {
                drawMark(canvas, selectedBitmap, mark);
                color = colorSelected;
            }
            if (cell == focusedCell || cell == touchedCell) {
                drawMark(canvas, focusedBitmap, mark);
            }
            // Day d tests bit d - 1: day 5 checks mask 0x10.
            if (monthData != null && monthData.year == cell.year && monthData.month == cell.month
                    && (monthData.days >> (day - 1) & 1) == 1) {
                float f = r * 0.15f;
                // A small flag, 15% of the radius, centred 0.55 r below the day's centre.
                drawMark(canvas, circleFlagBitmap, new RectF(cx - f, cy + r * 0.55f - f, cx + f, cy + r * 0.55f + f));
            }
            paint.setColor(color);
            canvas.drawText(String.valueOf(day), cx, cy + dayTextSize / 3, paint);
        }
    }

    private void drawMark(Canvas canvas, Bitmap bitmap, RectF rect) {
        if (bitmap != null) {
            // A null source rect scales the whole bitmap into the destination rect.
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }
}
