/*
 * Binds each menu item into a row inflated from the menu_item layout by setting the item as the
 * binding's model variable, leaving focus and click wiring to BaseMenuAdapter.
 */
package com.dallatia.camviewplus.uisdk.menu;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.BR;

import java.util.List;

public final class MenuItemAdapter extends BaseMenuAdapter<MenuItem, BaseMenuAdapter.BaseMenuViewHolder> {
	@Override
	public final @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return createViewHolder(parent);
	}

	public MenuItemAdapter(List<MenuItem> newItems, MenuItemListener listener) {
		super(newItems, listener);
	}

	@Override
	public final @NonNull BaseMenuViewHolder createViewHolder(@NonNull ViewGroup parent) {
		// Inflated without attaching to the parent, because RecyclerView adds the row itself.
		ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.menu_item, parent, false);
		return new BaseMenuViewHolder(binding);
	}

	@Override
	protected final void bindItem(ViewDataBinding binding, MenuItem item) {
		// Only sets the variable; BaseMenuAdapter executes the pending bindings right after this
		// call.
		binding.setVariable(BR.model, item);
	}
}
