/*
 * Holds a list of menu items for a RecyclerView and binds each one through a data binding supplied
 * by a subclass. Each time a row is bound, it gets a new focus listener and a new click listener
 * tied to that row's item. Both forward to the MenuItemListener given at construction, which
 * BaseMenuFragment uses to open and close submenus.
 */
package com.dallatia.camviewplus.uisdk.menu;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMenuAdapter<T extends MenuItem, VH extends BaseMenuAdapter.BaseMenuViewHolder>
        extends RecyclerView.Adapter {
    /**
     * This is the adapter's own list: the constructor and setItems copy elements into it, so later
     * edits to the caller's list are not seen until setItems is called again.
     */
    final List<T> items = new ArrayList<>();
    final MenuItemListener listener;


    public final class BaseMenuViewHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        public BaseMenuViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Returns null instead of throwing for a position outside 0 to size-1, for example position 5
     * in a 5-item list, so callers must handle a null item.
     */
    public final MenuItem getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public final void setItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public BaseMenuAdapter(List<T> newItems, MenuItemListener listener) {
        items.addAll(newItems);
        this.listener = listener;
    }


    @NonNull
    public abstract VH createViewHolder(@NonNull ViewGroup parent);

    protected abstract void bindItem(ViewDataBinding viewDataBinding, T item);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;
        MenuItem item = items.get(position);
        bindItem(vh.binding, (T) item);
        // Rows must be focusable for D-pad focus to reach them and to fire the focus listener set
        // below.
        vh.binding.getRoot().setFocusable(true);
        vh.binding.getRoot().setOnFocusChangeListener(new BaseMenuFocusListener(this, item));
        vh.binding.getRoot().setOnClickListener(new BaseMenuClickListener(this, item));
        // Applies the bound variable now rather than on the next frame, so a recycled row does not
        // briefly show the previous item.
        vh.binding.executePendingBindings();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
