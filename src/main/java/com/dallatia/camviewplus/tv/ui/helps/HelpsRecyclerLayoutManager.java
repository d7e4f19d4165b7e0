/*
 * Horizontal layout manager for the help page list that adjusts remote-key focus moves. For left
 * it asks focusListener.isChecked and keeps the current view when that returns true. For up and
 * down it steps the position by one, returns null past either end, and scrolls when the target
 * lies beyond the last visible item. HelpsSubFragment assigns focusListener and adapter after
 * construction.
 */
package com.dallatia.camviewplus.tv.ui.helps;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.dallatia.camviewplus.tv.callback.Checkable;

import java.util.Objects;

public class HelpsRecyclerLayoutManager extends LinearLayoutManager {

    /**
     * Both fields are assigned after construction; while either is null the left-key check is
     * skipped.
     */
    Checkable focusListener;
    HelpsAdapter adapter;

    public HelpsRecyclerLayoutManager(Context context) {
        // Horizontal and not reversed, so positions run left to right.
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }

    public HelpsRecyclerLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Nullable
    @Override
    public View onInterceptFocusSearch(@NonNull View focused, int direction) {
        // Throws if no child currently has focus, since requireNonNull rejects a null focused
        // child.
        int currentFocusPosition = getPosition(Objects.requireNonNull(getFocusedChild()));

        if (direction == View.FOCUS_LEFT) {
            // 左键
            if (adapter!= null) {
                adapter.getItem(currentFocusPosition);
                // When isChecked returns true it has already moved focus to the menu row, and
                // returning focused ends the search there.
                if (focusListener!= null) {
                    // 子列表位于首项时焦点回到左侧菜单
                    return focusListener.isChecked() ? focused : super.onInterceptFocusSearch(focused, direction);
                }
            }
        } else if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            // 上下键
            int count = getItemCount();
            int last = findLastVisibleItemPosition();
            switch (direction) {
                case View.FOCUS_DOWN:
                    currentFocusPosition = currentFocusPosition + 1;
                    break;
                case View.FOCUS_UP:
                    currentFocusPosition = currentFocusPosition - 1;
                    break;
            }
            // Returning null means no interception; with five items, DOWN from position 4 targets
            // 5, which is at or past count.
            if (currentFocusPosition < 0 || currentFocusPosition >= count) {
                return null;
            }
            // Scrolling makes the target row exist before the normal search; if the last visible
            // position is 3, DOWN from 3 targets 4 and scrolls to it.
            if (currentFocusPosition > last) {
                scrollToPosition(currentFocusPosition);
            }
        } else if (direction == View.FOCUS_RIGHT) {
            // 右键
            if (adapter!= null) {
                adapter.getItem(currentFocusPosition);
            }
        }
        return super.onInterceptFocusSearch(focused, direction);
    }
}
