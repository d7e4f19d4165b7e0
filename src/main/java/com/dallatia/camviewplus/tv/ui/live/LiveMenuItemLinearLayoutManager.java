/*
 * A linear layout manager that steers D-pad focus through the live device list. Up and down move
 * focus one row at a time, stay on the current row at either end, and scroll the next row into
 * view. Left and right look up the focused item through the adapter and hand it to the
 * MenuNavigationListener, which can keep focus where it is. Any case not handled here falls back
 * to LinearLayoutManager's own focus search.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.dallatia.camviewplus.tv.adapter.DeviceTreeAdapter;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.menu.MenuNavigationListener;

public class LiveMenuItemLinearLayoutManager extends LinearLayoutManager {

    // For the menu that builds this manager to set, as with uisdk's MenuItemLinearLayoutManager.
    DeviceTreeAdapter itemProvider;
    /**
     * When onDPadKeyRight returns true, focus stays on the current row. Left presses are always
     * kept whenever this listener is set.
     */
    MenuNavigationListener focusListener;

    public LiveMenuItemLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Nullable
    @Override
    public View onInterceptFocusSearch(@NonNull View focused, int direction) {
        // The adapter position of the focused row drives every case below.
        int focusedIndex = getPosition(getFocusedChild());

        switch (direction) {
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:

                int itemCount = getItemCount();
                int lastCompletelyVisibleItemPosition = findLastVisibleItemPosition();

                // Example: with the focused row at 3, up targets 2 and down targets 4.
                int targetIndex = direction == View.FOCUS_UP ? focusedIndex - 1 : focusedIndex + 1;

                // Keep focus at the ends of the list and scroll the next item into view
                if (targetIndex < 0 || targetIndex >= itemCount) return focused;
                // A target past the last visible row is scrolled into view so the default search
                // can find its view.
                if (targetIndex > lastCompletelyVisibleItemPosition)
                    scrollToPosition(targetIndex);

                break;
            case View.FOCUS_RIGHT:

                // Without an adapter, horizontal keys use the default focus search.
                if (itemProvider == null) break;

                MenuItem currentItem = (MenuItem) itemProvider.getItemAt(focusedIndex);

                if (focusListener != null && focusListener.onDPadKeyRight(currentItem)) return focused;

                break;
            case View.FOCUS_LEFT:

                if (itemProvider == null) break;

                // Left reports the item and then keeps focus, whatever the listener does with it.
                currentItem = (MenuItem) itemProvider.getItemAt(focusedIndex);

                if (focusListener != null) {
                    focusListener.onDPadKeyLeft(currentItem);
                    return focused;
                }

                break;

        }

        // This also handles up and down within range, and horizontal keys when no listener is set.
        return super.onInterceptFocusSearch(focused, direction);
    }


}
