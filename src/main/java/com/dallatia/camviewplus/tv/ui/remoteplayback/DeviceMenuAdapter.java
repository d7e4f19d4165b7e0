/*
 * Supplies menu rows whose view holders each wrap a data binding inflated from one layout chosen
 * at construction, and sets each row's menu item on that binding. The RecyclerView entry point
 * onCreateViewHolder hands off to createViewHolder, so every view type gets the same layout.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dallatia.camviewplus.uisdk.menu.BaseMenuAdapter;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.menu.MenuItemListener;

import java.util.List;

/**
 * Menu adapter, factory of {@link BaseMenuAdapter.BaseMenuViewHolder}s.
 */
public final class DeviceMenuAdapter<T extends MenuItem> extends BaseMenuAdapter {

    /**
     * Layout inflated for every row and fixed per adapter instance, so device menus and sub-menus
     * can share this class with different layouts.
     */
    private final int layoutId;

    public DeviceMenuAdapter(List<T> items, @LayoutRes int layoutId, MenuItemListener menuItemListener) {
        super(items, menuItemListener);
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public final BaseMenuAdapter.BaseMenuViewHolder createViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself, while passing the
        // parent still lets the layout's parameters resolve against it.
        ViewDataBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new BaseMenuAdapter.BaseMenuViewHolder(binding);
    }

    @Override
    public final void bindItem(ViewDataBinding binding, MenuItem menuItem) {
        // 5 is the binding variable id of the menu item
        binding.setVariable(5, menuItem);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                            int viewType) {
        // viewType is ignored, so every row is built from layoutId.
        return createViewHolder(parent);
    }
}
