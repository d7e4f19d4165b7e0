package com.dallatia.camviewplus.tv.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.leanback.widget.HorizontalGridView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: opens MainActivity as the program does and moves through it by its title bar.
 */
public final class MainScreen {

    private static ActivityController<MainActivity> started;

    public static MainActivity start() {
        enableClicks();
        // the repository outlives each test's application and database
        DeviceRepository.INSTANCE.devices.clear();
        started = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return started.get();
    }

    /** Ends the activity start() opened: its pages leave the shared EventBus, as on leaving the app. */
    public static void finish() {
        if (started != null) {
            started.pause().stop().destroy();
            started = null;
        }
    }

    /** Clicks the title with this text, as the remote's OK on a title does. */
    public static void open(MainActivity activity, String title) {
        HorizontalGridView bar = activity.findViewById(R.id.hg_title);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView text = bar.getChildAt(i).findViewById(R.id.tv_title);
            if (title.contentEquals(text.getText())) {
                text.performClick();
            }
        }
        settle();
    }

    public static int page(MainActivity activity) {
        return activity.viewPager.getCurrentItem();
    }

    /** Clicks a button of the dialog shown last (the app's AlertDialogFactory dialog). */
    public static void clickDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    /**
     * ButterKnife ignores clicks until a runnable it posts re-enables them; a test that ends before
     * it runs would leave them off for the next test in the same sandbox.
     */
    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets a second pass, as a user would: the pager's scroll and the title bar's retries end. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view, as the remote's OK does, and lets 50 ms pass. */
    public static void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Presses a key of the remote: down and up go through the activity, and an arrow that nothing
     * consumed moves focus by the window's focus search (or, with no focus, to the default one), as
     * ViewRootImpl does in between.
     */
    public static void key(Activity activity, int keyCode) {
        boolean consumed = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        int arrow = keyCode - KeyEvent.KEYCODE_DPAD_UP;
        View root = activity.getWindow().getDecorView();
        View focused = root.findFocus();
        if (!consumed && arrow >= 0 && arrow < 4) {
            int direction = new int[]{View.FOCUS_UP, View.FOCUS_DOWN, View.FOCUS_LEFT, View.FOCUS_RIGHT}[arrow];
            View next = focused == null ? null : focused.focusSearch(direction);
            if (next != null && next != focused) {
                next.requestFocus(direction);
            } else if (focused == null) {
                root.restoreDefaultFocus();
            }
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** Waits up to 10 s for work on other threads (the recorder stand-ins), the main looper running meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
