/*
 * Callbacks for a menu row's focus changes and clicks, raised by BaseMenuAdapter's row listeners.
 */
package com.dallatia.camviewplus.uisdk.menu;

import android.view.View;

public interface MenuItemListener {
	void onFocusChange(MenuItem item, boolean hasFocus);

	void onMenuItemClicked(View itemView, MenuItem item);
}
