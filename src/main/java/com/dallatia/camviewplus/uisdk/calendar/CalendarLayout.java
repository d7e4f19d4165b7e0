/*
 * Shows a month grid in two stacked CalendarView children, with one shared GestureDetector
 * handling input. The front view shows the current month and takes input; the back view stays
 * hidden except during a month slide, when it shows the neighbouring month and moves in while the
 * front view moves out. Touch goes through the detector: a down marks a cell, and a tap or a short
 * fling dispatches it. A longer, faster horizontal fling slides months. D-pad keys move a focused
 * cell, and the OK key selects it. Per-month day counts kept in monthDataList are bound by year
 * and month to whichever view shows that month, and isAnimating blocks new slides until a slide
 * ends.
 */
package com.dallatia.camviewplus.uisdk.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.calendar.CalendarView.MonthData;

import java.util.ArrayList;
import java.util.List;

public class CalendarLayout extends FrameLayout implements GestureDetector.OnGestureListener {

	/**
	 * Style values read from XML attributes in the constructor; getCalendarView copies them into
	 * each view, so they must be set before it runs.
	 */
	private float weekTitleTextSize;
	private int weekTitleColor;
	private float dayTextSize;
	private int todayColor;
	private int selectedColor;
	private int currentMonthColor;
	private int otherMonthColor;

	/**
	 * Front view: it receives touches, focus, the listener and month data.
	 */
	private CalendarView calendarView;
	/**
	 * Back view, used only while sliding; it is added first, so it draws beneath calendarView.
	 */
	private CalendarView slidingCalendarView;
	private GestureDetector gestureDetector;
	/**
	 * Set when the incoming view's animation starts and cleared when it ends; focusSearch and
	 * onFling start no slide while it is true.
	 */
	private boolean isAnimating = false;
	/**
	 * Template bitmaps from the style drawables, or null when the attribute is absent; each view
	 * gets its own Bitmap.createBitmap result.
	 */
	private Bitmap todayBitmap = null;
	private Bitmap selectedBitmap = null;
	private Bitmap focusedBitmap = null;
	private Bitmap circleFlagBitmap = null;

	/**
	 * One entry per year and month, added by setMonthData; lookups take the first match.
	 */
	List<MonthData> monthDataList = new ArrayList<>();

	public CalendarLayout(Context context) {
		this(context, null);
	}

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Each attribute missing from XML falls back to the library's dimen or color resource.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarLayout);
		weekTitleTextSize = typedArray.getDimension(R.styleable.CalendarLayout_calendar_weektitle_textSize, getResources().getDimension(R.dimen.calendar_weektitle_textsize));
		dayTextSize = typedArray.getDimension(R.styleable.CalendarLayout_calendar_day_textSize, getResources().getDimension(R.dimen.calendar_day_textsize));
		todayColor = typedArray.getColor(R.styleable.CalendarLayout_calendar_color_today_text, getResources().getColor(R.color.calendar_day_text_today));
		selectedColor = typedArray.getColor(R.styleable.CalendarLayout_calendar_color_selected_text, getResources().getColor(R.color.calendar_day_text_selected));
		currentMonthColor = typedArray.getColor(R.styleable.CalendarLayout_calendar_color_currentmonth_text, getResources().getColor(R.color.calendar_day_text_current_month));
		otherMonthColor = typedArray.getColor(R.styleable.CalendarLayout_calendar_color_othermonth_text, getResources().getColor(R.color.calendar_day_text_other_month));
		weekTitleColor = typedArray.getColor(R.styleable.CalendarLayout_calendar_color_weektitle_text, getResources().getColor(R.color.calendar_day_text_week_title));

		todayBitmap = toBitmap(typedArray.getDrawable(R.styleable.CalendarLayout_calendar_backgroud_today));
		selectedBitmap = toBitmap(typedArray.getDrawable(R.styleable.CalendarLayout_calendar_backgroud_selected));
		focusedBitmap = toBitmap(typedArray.getDrawable(R.styleable.CalendarLayout_calendar_backgroud_focused));
		circleFlagBitmap = toBitmap(typedArray.getDrawable(R.styleable.CalendarLayout_calendar_backgroud_circleflag));
		typedArray.recycle();

		// getCalendarView reads the fields above, so both views must be built after the attribute
		// reads.
		calendarView = getCalendarView();
		calendarView.setWeekTitle(getResources().getStringArray(R.array.week));
		calendarView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		slidingCalendarView = getCalendarView();
		slidingCalendarView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		slidingCalendarView.setVisibility(View.GONE);

		// A later child draws on top, so calendarView covers the slider until the slider is made
		// visible and moved in.
		addView(slidingCalendarView);
		addView(calendarView);

		// The layout is its own gesture listener, so the detector calls onDown, onSingleTapUp and
		// onFling below.
		gestureDetector = new GestureDetector(this);
	}

	/**
	 * Builds a CalendarView styled from the current attribute fields; a null template bitmap
	 * passes through as null.
	 */
	private CalendarView getCalendarView() {
		CalendarView view = new CalendarView(getContext());
		view.setWeekTitle(getResources().getStringArray(R.array.week));
		view.setWeekTitleTextSize(weekTitleTextSize);
		view.setColorWeekTitleCell(weekTitleColor);

		view.setDayTextSize(dayTextSize);
		view.setColorToday(todayColor);
		view.setColorSelectedCell(selectedColor);

		view.setColorCurMonthCell(currentMonthColor);
		view.setColorOtherMonthCell(otherMonthColor);

		view.setTodayBitmap(todayBitmap == null ? null : Bitmap.createBitmap(todayBitmap));
		view.setSelectedBitmap(selectedBitmap == null ? null : Bitmap.createBitmap(selectedBitmap));
		view.setFocusedBitmap(focusedBitmap == null ? null : Bitmap.createBitmap(focusedBitmap));
		view.setCircleFlagBitmap(circleFlagBitmap == null ? null : Bitmap.createBitmap(circleFlagBitmap));
		return view;
	}

	/**
	 * Returns a BitmapDrawable's own bitmap when it has one. Otherwise it draws the drawable onto
	 * a new bitmap at its intrinsic size, or 30 by 10 when either size is not positive (a color
	 * drawable reports -1). A drawable that is not reported opaque gets ARGB_8888 to keep alpha;
	 * an opaque one gets RGB_565.
	 */
	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}

		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable d = (BitmapDrawable) drawable;
			if (((BitmapDrawable) drawable).getBitmap() != null) {
				return d.getBitmap();
			}
		}

		Bitmap bitmap;
		if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		} else {
			bitmap = Bitmap.createBitmap(30, 10, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		}

		Canvas canvas = new Canvas(bitmap);
		// Bounds cover the whole canvas, so the drawable fills the bitmap.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.setTintMode(PorterDuff.Mode.DST_IN);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Only the front view gets the listener, since only it receives selections.
	 */
	public void setOnCalendarListener(OnCalendarListener listener) {
		if (calendarView != null) {
			calendarView.setCalendarListener(listener);
		}
	}

	/**
	 * D-pad focus moves between day cells inside the grid, and returning null keeps focus in this
	 * layout. Left or right past the month edge slides to the neighbouring month, unless a slide
	 * still runs. Up or down past the edge falls back to the normal search, so focus can leave the
	 * calendar.
	 */
	@Override
	public View focusSearch(int direction) {
		CalendarDay day;

		switch (direction) {
		case View.FOCUS_LEFT:
			day = calendarView.getNextFocusCell(KeyEvent.KEYCODE_DPAD_LEFT);
			// Null means no cell lies further in that direction within the shown month.
			if (day == null) {
				if (!isAnimating)
					slideToPreviousMonth();
			} else {
				selectCell(day);
			}
			break;

		case View.FOCUS_RIGHT:
			day = calendarView.getNextFocusCell(KeyEvent.KEYCODE_DPAD_RIGHT);
			if (day == null) {
				if (!isAnimating)
					slideToNextMonth();
			} else {
				selectCell(day);
			}
			break;

		case View.FOCUS_UP:
			day = calendarView.getNextFocusCell(KeyEvent.KEYCODE_DPAD_UP);
			// selectCell runs even when day is null, so the null reaches setFocusedCell before
			// focus is handed out of the layout.
			selectCell(day);
			if (day == null)
				return super.focusSearch(direction);
			break;

		case View.FOCUS_DOWN:
			day = calendarView.getNextFocusCell(KeyEvent.KEYCODE_DPAD_DOWN);
			selectCell(day);
			if (day == null)
				return super.focusSearch(direction);
			break;

		default:
			return super.focusSearch(direction);
		}

		// Returning null reports that no other view takes focus, so it stays in this layout.
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:// 按下OK键
			// The focused cell becomes the touched cell, so the OK key reuses the touch path of
			// select, then dispatch.
			calendarView.setTouchedCell(calendarView.getFocusedCell());
			calendarView.selectTouchedCell();
			calendarView.dispatchSelection();
			break;
		}

		// The event still goes to super, so the framework's own key handling runs too.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			// On gaining focus, the focused cell starts on day 1 of the shown month.
			calendarView.setFocusedCell(calendarView.getCell(calendarView.getYear(), calendarView.getMonth(), 1));
			if (calendarView.cells != null)
				calendarView.postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims the whole gesture, so the detector also receives the move and up
		// events it needs to spot taps and flings.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Marks the cell under the finger as touched; a later tap or short fling dispatches
			// it.
			calendarView.touchCellAt(x, y);
			break;

		case MotionEvent.ACTION_MOVE:
			calendarView.touchCellAt(x, y);
			break;

		case MotionEvent.ACTION_UP:
			calendarView.selectTouchedCell();
			break;

		case MotionEvent.ACTION_CANCEL:
			calendarView.setTouchedCell(null);
			break;
		}

		postInvalidate();
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Dispatches the cell marked in onDown.
		calendarView.dispatchSelection();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (isAnimating) {
			return false;
		}

		// Both a distance over 60 px and a speed over 180 px/s are needed. For example, a
		// rightward drag of 100 px at 500 px/s gives 100 > 60 and 500 > 180, so the previous month
		// slides in; the mirror case to the left shows the next month.
		if (e2.getX() - e1.getX() > 60 && Math.abs(velocityX) > 180) {
			slideToPreviousMonth();
			return false;
		}
		if (e1.getX() - e2.getX() > 60 && Math.abs(velocityX) > 180) {
			slideToNextMonth();
			return false;
		}
		// A fling under either threshold counts as a tap on the touched cell.
		calendarView.dispatchSelection();
		return false;
	}

	/**
	 * Moves only the focused cell; selection needs the OK key.
	 */
	private void selectCell(CalendarDay day) {
		calendarView.setFocusedCell(day);
		calendarView.postInvalidate();
	}

	private void slideToPreviousMonth() {
		slidingCalendarView.setVisibility(View.VISIBLE);
		// Both views step back one month, the slider here and the front view at animation end, so
		// they stay on the same month for the next slide.
		slidingCalendarView.showPreviousMonth();

		bindMonthData(slidingCalendarView);

		slidingCalendarView.postInvalidate();

		// The front view moves from 0 to one width right while the slider (anim2) comes in from
		// one width left, both over 500 ms, so they move as one strip.
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, // fromXType, fromXValue
				Animation.RELATIVE_TO_SELF, 1, // toXType, toXValue: one full width to the right
				Animation.RELATIVE_TO_SELF, 0, // fromYType, fromYValue
				Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(500);
		calendarView.startAnimation(anim);

		TranslateAnimation anim2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, // fromXType, fromXValue
				Animation.RELATIVE_TO_SELF, 0, // toXType, toXValue
				Animation.RELATIVE_TO_SELF, 0, // fromYType, fromYValue
				Animation.RELATIVE_TO_SELF, 0);
		anim2.setDuration(500);
		slidingCalendarView.startAnimation(anim2);
		anim2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The front view's animation keeps no fill-after, so it returns to its place and
				// now takes the month the slider showed, with focus on day 1.
				slidingCalendarView.setVisibility(View.GONE);
				calendarView.showPreviousMonth();
				calendarView.setFocusedCell(calendarView.getCell(calendarView.getYear(), calendarView.getMonth(), 1));
				bindMonthData(calendarView);
				calendarView.postInvalidate();
				isAnimating = false;
			}
		});
	}

	/**
	 * Looks up stored data for the view's year and month; a month with no entry gets null, which
	 * replaces whatever data the view held before.
	 */
	private void bindMonthData(CalendarView calendarView) {
		if (calendarView == null) {
			return;
		}

		MonthData monthData = findMonthData(calendarView);
		if (monthData == null) {
			calendarView.setMonthData(null);
		} else {
			calendarView.setMonthData(monthData);
		}
	}

	private void slideToNextMonth() {
		slidingCalendarView.setVisibility(View.VISIBLE);
		// Mirror of slideToPreviousMonth: the front view leaves to the left and the slider enters
		// from the right.
		slidingCalendarView.showNextMonth();

		bindMonthData(slidingCalendarView);

		slidingCalendarView.postInvalidate();

		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, // fromXType, fromXValue
				Animation.RELATIVE_TO_SELF, -1, // toXType, toXValue: one full width to the left
				Animation.RELATIVE_TO_SELF, 0, // fromYType, fromYValue
				Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(500);
		calendarView.startAnimation(anim);

		TranslateAnimation anim2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, // fromXType, fromXValue
				Animation.RELATIVE_TO_SELF, 0, // toXType, toXValue
				Animation.RELATIVE_TO_SELF, 0, // fromYType, fromYValue
				Animation.RELATIVE_TO_SELF, 0);
		anim2.setDuration(500);
		slidingCalendarView.startAnimation(anim2);
		anim2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				slidingCalendarView.setVisibility(View.GONE);
				calendarView.showNextMonth();
				bindMonthData(calendarView);
				calendarView.setFocusedCell(calendarView.getCell(calendarView.getYear(), calendarView.getMonth(), 1));
				calendarView.postInvalidate();
				isAnimating = false;
			}
		});
	}

	/**
	 * Linear scan that skips null entries; the first entry matching both year and month wins, and
	 * null comes back when none does.
	 */
	private MonthData findMonthData(CalendarView cal) {
		if (cal == null) {
			return null;
		}

		MonthData retMonthData = null;
		for (MonthData monthData : monthDataList) {
			if (monthData != null && monthData.year == cal.getYear() && monthData.month == cal.getMonth()) {
				retMonthData = monthData;
				break;
			}
		}
		return retMonthData;
	}

	/**
	 * Stores the day count for the month the front view shows, creating the entry the first time
	 * and overwriting it later. For example, after setMonthData(5), sliding away and back rebinds
	 * that entry with days 5.
	 */
	public void setMonthData(int defaultDays) {
		MonthData theMonthData = findMonthData(calendarView);
		if (theMonthData == null) {
			theMonthData = new MonthData(calendarView.getYear(), calendarView.getMonth());
			monthDataList.add(theMonthData);
		}
		theMonthData.days = defaultDays;

		if (calendarView != null) {
			calendarView.setMonthData(theMonthData);
		}
	}

	public int getYear() {
		return calendarView.getYear();
	}

	public int getMonth() {
		return calendarView.getMonth();
	}

	public int getToday() {
		CalendarDay today = calendarView.getToday();
		// Returns -1 when the view gives no today cell.
		return today != null ? today.day : -1;
	}

	/**
	 * Forwarded to both views so the slider starts from the same month.
	 */
	public final void showMonth(int year, int month) {
		calendarView.showMonth(year, month);
		slidingCalendarView.showMonth(year, month);
	}

	public static interface OnCalendarListener {
		void onDateSelected(int year, int month, int day);

		void onMonthChanged(int year, int month);
	}
}
