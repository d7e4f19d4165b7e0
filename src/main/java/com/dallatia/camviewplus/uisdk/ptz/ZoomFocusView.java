/*
 * Compound control of a minus button, a label and a plus button inflated from zoom_focus, with the
 * label taken from the zfv_text attribute. One RepeatListener is shared by both buttons, which
 * tell themselves apart by id. Left and right focus moves are sent to the minus and plus buttons,
 * and the chosen one is remembered so findFocus reports it.
 */
package com.dallatia.camviewplus.uisdk.ptz;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.camviewplus.uisdk.R;

public class ZoomFocusView extends LinearLayout {
    private Context context;
    private RepeatImageView minusView;
    private RepeatImageView plusView;
    private TextView textView;
    private CharSequence text;
    private View focusedView = null;

    public ZoomFocusView(@NonNull Context context) {
        this(context, null);
    }

    public ZoomFocusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomFocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // The TypedArray is recycled right after reading, as the platform requires.
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.ZoomFocusView);
        text = typedArray.getText(R.styleable.ZoomFocusView_zfv_text);
        typedArray.recycle();

        context = this.context;
        this.context = context;

        View root = LayoutInflater.from(context).inflate(R.layout.zoom_focus, ZoomFocusView.this, true);
        minusView = root.findViewById(R.id.iv_minus);
        plusView = root.findViewById(R.id.iv_plus);
        textView = root.findViewById(R.id.tv_text);
        textView.setText(text);

        setFocusable(true);
    }

    public void setRepeatListener(RepeatImageView.RepeatListener repeatListener) {
        minusView.setRepeatListener(repeatListener);
        plusView.setRepeatListener(repeatListener);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Left always lands on minus and right on plus, whatever is focused now; focusedView
        // records the choice for findFocus.
        if (direction == View.FOCUS_LEFT) {
            minusView.requestFocus();
            return focusedView = minusView;
        }
        if (direction == View.FOCUS_RIGHT) {
            plusView.requestFocus();
            return focusedView = plusView;
        }
        // Any other direction clears the record, so findFocus falls back to the default search.
        focusedView = null;
        return super.focusSearch(focused, direction);
    }

    @Override
    public View findFocus() {
        if (focusedView != null) {
            return focusedView;
        }
        return super.findFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad center on the container hands focus to the minus button.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            minusView.requestFocus();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setDescendantFocusability(int focusability) {
        super.setDescendantFocusability(focusability);
    }
}
