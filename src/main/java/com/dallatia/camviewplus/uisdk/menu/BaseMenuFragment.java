/*
 * Shows a vertical list of menu items beside a container that holds one child submenu at a time;
 * each submenu is another fragment of this kind, nested through the child fragment manager. Row
 * focus and clicks arrive from the adapter as MenuItemListener calls, and D-pad left and right
 * arrive from MenuItemLinearLayoutManager as MenuNavigationListener calls. A row with sub-items
 * opens its submenu on focus or click. It closes the submenu once neither the row nor any
 * descendant is marked focused, using the focused flags on MenuItem as state shared across the
 * nested fragments. Submenu fragments are looked up by a tag built from the item's name.
 */
package com.dallatia.camviewplus.uisdk.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.fragment.BaseFragment;

import java.util.List;

public abstract class BaseMenuFragment extends BaseFragment implements MenuItemListener,
		MenuNavigationListener {
	/**
	 * Read from the auto_expand_submenu argument in onCreate; when false, focusing a row does not
	 * open its submenu, but clicking it still does.
	 */
	protected boolean autoExpandSubmenu = true;
	private RecyclerView menuRecyclerView;
	private FrameLayout subMenuContainer;
	private View divider;
    private BaseMenuAdapter menuAdapter;
    private int submenuWidth;
    private int submenuBackgroundColor = Color.WHITE;

    /**
     * A value set before the view exists is only stored, and onCreateView applies it later; a
     * width of 0 or less leaves the list's layout width unchanged. showSubMenu also passes the
     * stored value to each submenu.
     */
    public final void setSubMenuWidth(int submenuWidth) {
		this.submenuWidth = submenuWidth;
		if (menuRecyclerView != null && this.submenuWidth > 0) {
			ViewGroup.LayoutParams layoutParams = menuRecyclerView.getLayoutParams();
			layoutParams.width = this.submenuWidth;
			menuRecyclerView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * White is the stored default and is never applied, so the list keeps its layout background
	 * unless another color is set.
	 */
	public final void setSubMenuBackgroundColor(@ColorInt int color) {
		this.submenuBackgroundColor = color;
		if (menuRecyclerView != null && submenuBackgroundColor != Color.WHITE) {
			menuRecyclerView.setBackgroundColor(color);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			autoExpandSubmenu = getArguments().getBoolean("auto_expand_submenu", true);
		}
	}


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_menu_layout, container, false);
		Context context = rootView.getContext();
		menuRecyclerView = rootView.findViewById(R.id.rv_menu);
		subMenuContainer = rootView.findViewById(R.id.frame_submenu);
		divider = rootView.findViewById(R.id.divider);
		setSubMenuWidth(submenuWidth);
		setSubMenuBackgroundColor(submenuBackgroundColor);

		// The layout manager needs the adapter to map the focused position to an item, and needs
		// this fragment to receive left and right key presses.
		menuAdapter = createAdapter();
		MenuItemLinearLayoutManager layoutManager = new MenuItemLinearLayoutManager(context);
		layoutManager.adapter = menuAdapter;
		layoutManager.navigationListener = this;
		menuRecyclerView.setLayoutManager(layoutManager);
		menuRecyclerView.setAdapter(menuAdapter);
		// Items are loaded only after the adapter is attached; getMenuItems must not return null,
		// because setItems adds all of its elements.
		menuAdapter.setItems(getMenuItems());
		return rootView;
	}

	/**
	 * Works only after onCreateView has created the adapter.
	 */
	public final void setMenuItems(List<MenuItem> menuItems) {
		menuAdapter.setItems(menuItems);
	}

	@NonNull
	protected abstract List<MenuItem> getMenuItems();

	protected abstract BaseMenuAdapter createAdapter();

	/**
	 * Moves focus back to the parent menu. In the parent fragment's list, it finds the first row
	 * whose item or a descendant is marked focused, then focuses that row's view. A top-level item
	 * has no parent, so nothing moves. The key is reported as handled in every case.
	 */
	@Override
	public final boolean onDPadKeyLeft(MenuItem item) {
		AppLogger.i("BaseMenuFragment", "onDPadKeyLeft, item: " + item);
		MenuItem parent = item.parent;
		if (parent != null) {
			BaseMenuFragment parentFragment = (BaseMenuFragment) getParentFragment();
			if (parentFragment != null) {
				BaseMenuAdapter adapter = (BaseMenuAdapter) parentFragment.menuRecyclerView.getAdapter();
				if (adapter != null) {
					int focusPosition = -1;
					List<MenuItem> menuItems = adapter.items;
					if (menuItems != null) {
						for (int index = 0; index < menuItems.size(); index++) {
							MenuItem parentItem = menuItems.get(index);
							if (parentItem.hasFocusedItem()) {
								focusPosition = index;
								break;
							}
						}
					}
					// -1 means no row in the parent list holds the focused branch, so focus stays
					// where it is.
					if (focusPosition != -1) {
						// Looked up by list position, so a scrolled list finds the same row.
						View itemView = parentFragment.menuRecyclerView.getLayoutManager().findViewByPosition(focusPosition);
						if (itemView != null) {
							itemView.requestFocus();
						}
					}
				}
			}
			return true;
		}

		return true;
	}

	/**
	 * Opens nothing itself; it only moves focus into a submenu that is already shown.
	 */
	@Override
	public boolean onDPadKeyRight(MenuItem item) {
		AppLogger.i("BaseMenuFragment", "onDPadKeyRight, item: " + item);

		if (!item.subItems.isEmpty()) {
			// Marking the first child focused before focus leaves this row means that, when this
			// row then loses focus, hasFocusedItem still reports true and the submenu is not
			// hidden.
			item.subItems.get(0).focused = true;
			BaseMenuFragment subMenuFragment =
					(ListMenuFragment) getChildFragmentManager().findFragmentByTag("SubMenuFragment-" + item.name);
			if (subMenuFragment != null) {
				// Child 0 is the first laid-out row of the submenu list, not necessarily adapter
				// position 0.
				View itemView = subMenuFragment.menuRecyclerView.getChildAt(0);
				if (itemView != null) {
					itemView.requestFocus();
				}
			}
		}
		// Always reports handled, so the layout manager keeps focus on the row even when it has no
		// sub-items.
		return true;
	}

	/**
	 * The container is hidden only when a submenu tagged with this item's name is found;
	 * commitAllowingStateLoss lets this run even after the fragment's state has been saved.
	 */
	protected final void hideSubMenu(MenuItem item) {
		ListMenuFragment subMenuFragment =
				(ListMenuFragment) getChildFragmentManager().findFragmentByTag("SubMenuFragment-" + item.name);
		if (subMenuFragment != null) {
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.remove(subMenuFragment);
			transaction.commitAllowingStateLoss();
            subMenuContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onMenuItemClicked(View itemView, MenuItem item) {
		AppLogger.d("BaseMenuFragment", "onMenuItemClicked, item: " + item);

		// A click opens a submenu only when none is shown, so clicking one row while another row's
		// submenu is open opens nothing here.
		if (!item.subItems.isEmpty()) {
			if (subMenuContainer.getVisibility() != View.VISIBLE) {
				showSubMenu(item);
			}
		}

		// An item can handle its own clicks by implementing MenuItemListener; this runs whether or
		// not a submenu was opened above.
		if (item instanceof MenuItemListener) {
			MenuItemListener listener = (MenuItemListener) item;
			listener.onMenuItemClicked(itemView, item);
		}
	}

	/**
	 * The submenu takes this fragment's width and color, and replace removes any fragment already
	 * in the container.
	 */
	private void showSubMenu(MenuItem item) {
        ListMenuFragment subMenuFragment = item.createSubMenu();
        subMenuFragment.setSubMenuWidth(submenuWidth);
        subMenuFragment.setSubMenuBackgroundColor(submenuBackgroundColor);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace(R.id.frame_submenu, subMenuFragment,
				"SubMenuFragment-" + item.name);
		transaction.commitAllowingStateLoss();
        subMenuContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onFocusChange(MenuItem item, boolean hasFocus) {
		AppLogger.d("BaseMenuFragment", "onFocusChange, CurrentFragment: " + this +
				", itemName: " + item.name + ", hasSubMenuItems: " + !item.subItems.isEmpty() +
				", item.hasFocused: " + item.hasFocusedItem() + ", hasFocus: " + hasFocus);
		// The flag is stored before the checks below, so hasFocusedItem on this item and on its
		// ancestors reflects the new state.
		item.focused = hasFocus;
		if (!item.subItems.isEmpty()) {
			if (hasFocus) {
				if (autoExpandSubmenu && subMenuContainer.getVisibility() != View.VISIBLE) {
					showSubMenu(item);
					divider.setVisibility(View.VISIBLE);
				}
			} else {
				// Losing focus keeps the submenu open when focus has moved into it. For example,
				// pressing right from row A marks A's first child focused, so A then losing focus
				// leaves hasFocusedItem true.
				if (!item.hasFocusedItem()) {
					AppLogger.d("BaseMenuFragment", "onFocusChange itemName: " + item.name);
					hideSubMenu(item);
					divider.setVisibility(View.GONE);
				}
			}
		} else {
            // A focused row with no sub-items closes an open submenu, but the lookup uses this
            // row's name, so it only finds a submenu tagged with that name.
            if (subMenuContainer.getVisibility() == View.VISIBLE) {
				hideSubMenu(item);
			}
		}
	}

	/**
	 * Empties the activity's back stack in one step, including its bottom entry; it does nothing
	 * when the fragment is detached or the stack is empty.
	 */
	public final void popAllSubMenus() {
		if (getActivity() != null) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			if (fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
	}
}
