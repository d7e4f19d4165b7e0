/*
 * Image button that reports press and release, from touch or the D-pad center key, to a single
 * RepeatListener as onRepeat(view, isReleased). A touch DOWN reports a press and an UP or CANCEL a
 * release; the key path uses the pressed flag to pair one press with one release. Every event
 * still goes on to ImageView's own handling.
 */
package com.dallatia.camviewplus.uisdk.ptz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class RepeatImageView extends ImageView {

    public interface RepeatListener {
        void onRepeat(ImageView imageView, boolean isReleased);
    }

    private RepeatListener repeatListener;

    /**
     * True between a D-pad center down and its up; key auto-repeat sends more downs while the key
     * is held, and this flag lets only the first one through.
     */
    private boolean pressed = false;

    public RepeatImageView(Context context) {
        super(context);
    }

    /**
     * Only this constructor, used when inflating from XML, makes the view focusable and
     * long-clickable.
     */
    public RepeatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setLongClickable(true);
    }

    public RepeatImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRepeatListener(RepeatListener listener) {
        repeatListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN and UP (or a CANCEL, as a release) are reported. All other actions go straight
        // to the superclass.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dispatchPressed(true);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dispatchPressed(false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && !pressed) {
            dispatchPressed(false);
            pressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && pressed) {
            dispatchPressed(true);
            pressed = false;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void dispatchPressed(boolean isReleased) {
        // With no listener set, events are dropped.
        if (repeatListener != null) {
            repeatListener.onRepeat(this, isReleased);
        }
    }
}
