/*
 * Builds a PtzToolView inside a Robolectric activity and records each command its listener
 * receives as "cmd step" or "cmd step continuous". Tests feed raw touch events to the panel's
 * buttons and compare the recorded list with the expected commands in order. press sends a DOWN
 * and UP pair to one view. The two-argument press first finds an adjust row by its label,
 * depth-first through the view tree.
 */
package com.dallatia.camviewplus.uisdk.ptz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallatia.camviewplus.uisdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The PTZ panel's rules: each button sends its own command, "start" on press and "stop" on
 * release; speed and preset buttons act on release only.
 */
@RunWith(RobolectricTestRunner.class)
public class PtzToolViewTest {
    private final List<String> sent = new ArrayList<>();
    private PtzToolView panel;

    @Before
    public void setUp() {
        android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
        panel = new PtzToolView(activity);
        activity.setContentView(panel);
        // Runs work posted by setContentView before the listener is attached.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        panel.setPtzControlListener(new PtzControlListener() {
            @Override
            public void sendCommand(String cmd, int step) {
                sent.add(cmd + " " + step);
            }

            @Override
            public void sendCommand(String cmd, int step, String continuous) {
                sent.add(cmd + " " + step + " " + continuous);
            }
        });
    }

    private static void touch(View view, int action) {
        // A touch at (1, 1) with zero times, sent straight to the view's onTouchEvent rather than
        // dispatched through its parent.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private void press(int id) {
        touch(panel.findViewById(id), MotionEvent.ACTION_DOWN);
        touch(panel.findViewById(id), MotionEvent.ACTION_UP);
    }

    /** The minus or plus button of the adjust row labelled so. */
    private void press(int label, int button) {
        View row = row(panel, panel.getContext().getString(label));
        touch(row.findViewById(button), MotionEvent.ACTION_DOWN);
        touch(row.findViewById(button), MotionEvent.ACTION_UP);
    }

    private static View row(View view, String label) {
        // Matches a ZoomFocusView whose label text equals the one given, returning the first match
        // found depth-first, or null.
        if (view instanceof ZoomFocusView && label.equals(((TextView) view.findViewById(R.id.tv_text)).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void directionAndAdjustRowsSendTheirOwnCommandsOnPressAndRelease() {
        // Direction and adjust buttons send start on DOWN and stop on UP, with the default step
        // 10. On the focus row, the minus button sends "focus far".
        press(R.id.iv_up);
        press(R.id.iv_left_down);
        press(R.string.ptz_zoom, R.id.iv_plus);
        press(R.string.ptz_focus, R.id.iv_minus);
        press(R.string.ptz_iris, R.id.iv_plus);
        assertEquals(Arrays.asList("up 10 start", "up 10 stop", "down left 10 start", "down left 10 stop",
                "zoom in 10 start", "zoom in 10 stop", "focus far 10 start", "focus far 10 stop",
                "iris open 10 start", "iris open 10 stop"), sent);
    }

    @Test
    public void aCancelledTouchStopsTheMoveItStarted() {
        // CANCEL ends the move just as a release would.
        touch(panel.findViewById(R.id.iv_left), MotionEvent.ACTION_DOWN);
        touch(panel.findViewById(R.id.iv_left), MotionEvent.ACTION_CANCEL);
        assertEquals(Arrays.asList("left 10 start", "left 10 stop"), sent);
    }

    @Test
    public void speedAndPresetsActOnReleaseWithinTheirBounds() {
        // Speed presses send nothing. Two plus and one minus from the default 10 leave the step at
        // 20, which the right move then carries.
        press(R.id.iv_plus_speed);
        press(R.id.iv_plus_speed);
        press(R.id.iv_minus_speed);
        press(R.id.iv_right);
        // The preset field keeps the edit-text style of the theme.
        assertNotNull(panel.findViewById(R.id.et_preset_id).getBackground());
        ((TextView) panel.findViewById(R.id.et_preset_id)).setText("300");
        press(R.id.iv_preset_add);
        press(R.id.iv_preset_jump);
        ((TextView) panel.findViewById(R.id.et_preset_id)).setText("7");
        press(R.id.iv_preset_delete);
        // Scan start uses the current speed, 20.
        panel.findViewById(R.id.btn_scan_start).performClick();
        assertEquals(Arrays.asList("right 20 start", "right 20 stop", "set 255", "call 255", "clear 7",
                "scan line 20 start"), sent);
    }
}
