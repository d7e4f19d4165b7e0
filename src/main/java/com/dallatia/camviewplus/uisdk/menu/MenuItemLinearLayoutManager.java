/*
 * Intercepts D-pad focus search in a menu list. Up and down stay inside the list and scroll to
 * reveal the next row, while left and right go to a MenuNavigationListener with the focused row's
 * item. BaseMenuFragment sets both fields after construction; while either is null, left and right
 * fall back to the default search.
 */
package com.dallatia.camviewplus.uisdk.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class MenuItemLinearLayoutManager extends LinearLayoutManager {
	BaseMenuAdapter adapter;
	MenuNavigationListener navigationListener;
	
	public MenuItemLinearLayoutManager(Context context) {
		super(context);
	}
	
	public MenuItemLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Nullable
	@Override
	public View onInterceptFocusSearch(@NonNull View focused, int direction) {
		View currentFocusedChild = getFocusedChild();
		int position = getPosition(currentFocusedChild);

		switch (direction) {
			case View.FOCUS_UP:
			case View.FOCUS_DOWN:
				int itemCount = getItemCount();
				int lastVisibleItemPosition = findLastVisibleItemPosition();
				// Example with 10 items: down from position 9 gives target 10, so focus stays on
				// the last row; up from 0 gives -1, and the default search may move focus out of
				// the list.
				int targetPosition = position + (direction == View.FOCUS_UP ? -1 : 1);
				if (targetPosition < 0) {
					return super.onInterceptFocusSearch(focused, direction);
				} else if (targetPosition >= itemCount) {
					return focused;
				} else if (targetPosition > lastVisibleItemPosition) {
					// Scrolling first lays out the target row, so the default search below can
					// find it.
					scrollToPosition(targetPosition);
				}
				break;
			
			case View.FOCUS_LEFT:
				if (adapter != null) {
					MenuItem item = adapter.getItem(position);
					if (navigationListener != null) {
						navigationListener.onDPadKeyLeft(item);
						// Left is consumed whenever a listener exists, whatever the listener
						// returns.
						return focused;
					}
				}
				break;
			
			
			case View.FOCUS_RIGHT:
				if (adapter != null) {
					MenuItem item = adapter.getItem(position);
					if (navigationListener != null) {
						boolean consumed = navigationListener.onDPadKeyRight(item);
						if (consumed) {
							return focused;
						}
					}
				}
				break;
			
		}
		return super.onInterceptFocusSearch(focused, direction);
	}
}
