/*
 * Shows a NumberPicker in a focusable popup centred over a parent view and reports the picked
 * value when the D-pad center key is pressed. The caller sets the range and value, then calls
 * showAtCenter with a listener. The listener is stored on each show, so every showing can report
 * to a different listener.
 */
package com.dallatia.camviewplus.uisdk.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.dallatia.camviewplus.uisdk.R;

public final class NumberPickerPopup extends PopupWindow implements View.OnKeyListener {
	
	private final View popupView;
	private NumberPicker picker;
	private ValueSelectListener listener;

	public NumberPickerPopup(Context context, int width) {
		// Inflated with a null parent, so the layout's root layout params do not apply; the
		// popup's own width and height are set below.
		popupView = LayoutInflater.from(context).inflate(R.layout.view_pickerwindow, null, false);
		picker = popupView.findViewById(R.id.view_numberPicker);
		picker.setFocusable(true);
		picker.setOnKeyListener(this);

		setContentView(popupView);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
		setFocusable(true);
		setOutsideTouchable(true);

		// Measuring now fills in the content's measured size before the popup is first shown.
		getContentView().measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
	}

	public final void setValue(int value) {
		picker.setValue(value);
	}

	public final void setMinValue(int value) {
		picker.setMinValue(value);
	}

	public final void setMaxValue(int value) {
		picker.setMaxValue(value);
	}

	public final void showAtCenter(View parent, ValueSelectListener selectListener) {
		showAtLocation(parent, Gravity.CENTER, 0, 0);
		listener = selectListener;
		// Focus goes to the picker so that its key listener receives the D-pad presses.
		picker.requestFocus();
	}

	private static int toMeasureSpec(int size) {
		// WRAP_CONTENT becomes an unspecified spec, so the content picks its own height; any other
		// size, such as the given width, becomes an exact spec.
		int mode = size == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
		return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only the down of D-pad center with a listener set reports a value; every key is consumed
		// either way.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN && listener != null) {
			listener.onValueSelected(picker.getValue());
			picker.getDisplayedValues();
			picker.getValue();
		}
		return true;
	}
	
	public interface ValueSelectListener {
		void onValueSelected(int value);
	}
}
