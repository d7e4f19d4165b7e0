/*
 * Models one menu row as a node in a tree: children hang off subItems, with parent links set by
 * the add methods, and observable fields expose selection state to data binding. select and
 * deselect push a selection down through the branch, then recompute each node's flags from its
 * children. A focused flag, set by BaseMenuFragment, lets hasFocusedItem tell whether focus lies
 * anywhere in a branch. Parceling carries the name, tag and sub-item tree, so a branch can be
 * passed to a submenu fragment in its arguments.
 */
package com.dallatia.camviewplus.uisdk.menu;

import android.databinding.ObservableField;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.widget.ImageView;

import com.dallatia.camviewplus.uisdk.BR;

import java.util.ArrayList;
import java.util.List;

public class MenuItem extends android.databinding.BaseObservable implements Parcelable {
	public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
		@Override
		public MenuItem createFromParcel(Parcel source) {
			return new MenuItem(source);
		}

		@Override
		public MenuItem[] newArray(int size) {
			return new MenuItem[size];
		}
	};
    public final ObservableField<Boolean> selected = new ObservableField<>(false);
    public final ObservableField<Integer> count = new ObservableField<>();
    public final ObservableField<Boolean> allSelected = new ObservableField<>(false);
    public final ObservableField<Boolean> partiallySelected = new ObservableField<>(false);
    private String tag;
    public int index = -1;
    public String name;
	public MenuItem parent;
	public List<MenuItem> subItems = new ArrayList<>();
    boolean focused = false;

	/**
	 * Reads fields in the order writeToParcel writes them; index, parent and the flags are not in
	 * the parcel, so a rebuilt item has index -1 and no parent.
	 */
	protected MenuItem(Parcel in) {
		name = in.readString();
		tag = in.readString();
		subItems = in.createTypedArrayList(MenuItem.CREATOR);
	}

	public MenuItem(String name) {
		this.name = name;
	}

	public MenuItem(String name, int index) {
		this.name = name;
		this.index = index;
	}

	public final void setName(String name) {
		this.name = name;
		notifyPropertyChanged(BR.name);
	}

	/**
	 * Sets the child's parent link, which onDPadKeyLeft relies on to tell a submenu item from a
	 * top-level one; overrides must call through.
	 */
	@CallSuper
	public void addSubItem(MenuItem item) {
		item.parent = this;
		subItems.add(item);
	}

	@CallSuper
	public void addSubItems(List<MenuItem> items) {
		for (MenuItem item : items) {
			item.parent = this;
		}
		subItems.addAll(items);
	}

	/**
	 * True when this item or any descendant is marked focused; once a child reports true, the loop
	 * keeps the result true.
	 */
	public final boolean hasFocusedItem() {
		boolean hasFocused = this.focused;
		if (!hasFocused) {
			for (MenuItem item : subItems) {
				if (hasFocused || item.hasFocusedItem()) {
					hasFocused = true;
				} else {
					hasFocused = false;
				}
			}
		}
		return hasFocused;
	}

	public void deselect() {
		setSelectedRecursive(false);
	}

	private void setSelectedRecursive(boolean select) {
		selected.set(select);

		List<MenuItem> items = subItems;
		if (items == null || items.isEmpty()) {
			return;
		}

		for (MenuItem item : items) {
			if (item != null) {
				item.setSelectedRecursive(select);
			}
		}
		// With no null children, recomputing from the children just set leaves this item's
		// selected equal to the value passed in.
		updateSelectionState();
	}

	public void select() {
		setSelectedRecursive(true);
	}

	/**
	 * Derives this item's flags from its direct children. With 3 children of which 2 are selected,
	 * partiallySelected is true while allSelected and selected are false; with all 3 selected, all
	 * three flags are true. An item without children only clears partiallySelected.
	 */
	public final void updateSelectionState() {
		List<MenuItem> items = subItems;
		if (items == null || items.isEmpty()) {
			partiallySelected.set(false);
			return;
		}
		int num = 0;
		for (MenuItem item : items) {
			if (item != null && item.selected.get()) {
				num++;
			}
		}
		partiallySelected.set(num > 0);
		allSelected.set(partiallySelected.get() && num == items.size());
		selected.set(allSelected.get());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(tag);
		dest.writeTypedList(subItems);
	}

	@Override
	public String toString() {
		return "MenuItem{" +
				"itemName='" + name + '\'' +
				", mParent=" + parent +
				", mFoucsed=" + focused +
				'}';
	}

	public static void loadImageResource(ImageView imageView, int imageResource) {
        imageView.setImageResource(imageResource);
    }

	public ListMenuFragment createSubMenu() {
		// The cast needs subItems to be an ArrayList, which holds for the field's default and for
		// a list rebuilt from a parcel.
		return SubMenuFragment.newInstance((ArrayList<MenuItem>) subItems);
	}

}
