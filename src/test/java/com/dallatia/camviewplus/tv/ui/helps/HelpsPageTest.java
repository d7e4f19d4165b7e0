/*
 * Drives the Help page of MainActivity in a landscape 960x540 dp screen through MainScreen. It
 * opens the page by its title, checks the topic menu against the help_list_values array, then
 * moves focus with D-pad keys and checks which pages the side list shows. firstPageImage compares
 * the drawable resource an image was inflated from, not its pixels. tearDown calls
 * MainScreen.finish after each test so the next one starts from a new activity.
 */
package com.dallatia.camviewplus.tv.ui.helps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class HelpsPageTest {

    @After
    public void tearDown() {
        MainScreen.finish();
    }

    /**
     * Reads the sub fragment in helps_content and asserts the focused topic has exactly two pages.
     * It reads the first laid-out child, so it gives page one only while that list is scrolled to
     * its start.
     */
    private static int firstPageImage(MainActivity activity) {
        Fragment sub = activity.getSupportFragmentManager().findFragmentById(R.id.helps_content);
        RecyclerView pages = sub.getView().findViewById(R.id.helps_sub_recycler);
        assertEquals(2, pages.getAdapter().getItemCount());
        ImageView image = pages.getChildAt(0).findViewById(R.id.helps_sub_list_item_iv);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void helpTitleShowsTheMenuAndAFocusedRowShowsItsPages() {
        MainActivity activity = MainScreen.start();
        MainScreen.open(activity, activity.getString(R.string.header_title_helps));

        RecyclerView menu = activity.findViewById(R.id.helps_recycler_view);
        String[] topics = activity.getResources().getStringArray(R.array.help_list_values);
        assertEquals(topics.length, menu.getAdapter().getItemCount());
        // Only laid-out children are compared by text; rows past the visible screen are covered by
        // the adapter count alone.
        for (int i = 0; i < menu.getChildCount(); i++) {
            assertEquals(topics[i], ((TextView) menu.getChildAt(i)).getText().toString());
        }
        assertEquals(R.drawable.help_page_live, firstPageImage(activity));

        // the remote: right onto the row's images, left back to the row, down two rows
        menu.getChildAt(0).requestFocus();
        // RIGHT must move focus into the page list and LEFT must return it to the same row, with
        // the row's pages unchanged.
        MainScreen.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(activity.findViewById(R.id.helps_sub_recycler).hasFocus());
        MainScreen.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(menu.getChildAt(0).isFocused());
        assertEquals(R.drawable.help_page_live, firstPageImage(activity));
        // Two DOWN presses from row 0 land on row 2, whose pages start with help_page_devices, so
        // the side list follows the focused row.
        MainScreen.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        MainScreen.key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(menu.getChildAt(2).isFocused());
        assertEquals(R.drawable.help_page_devices, firstPageImage(activity));
    }
}
