/*
 * Supplies menu items from the menuitem parcelable list in the fragment arguments, which
 * SubMenuFragment.newInstance sets up; with no arguments or no such list, the menu is empty.
 * Subclasses still choose the adapter.
 */
package com.dallatia.camviewplus.uisdk.menu;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ListMenuFragment extends BaseMenuFragment {
	private List<MenuItem> menuItems = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			ArrayList<MenuItem> subMenus = getArguments().getParcelableArrayList("menuitem");
			if (subMenus != null) {
				menuItems = getArguments().getParcelableArrayList("menuitem");
			}
		}
	}

	@Override
	protected final @NonNull List<MenuItem> getMenuItems() {
		return menuItems == null ? Collections.emptyList() : menuItems;
	}
}
