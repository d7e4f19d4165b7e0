/*
 * Shows search results of any item type as focusable device_online_item rows. Each item is bound
 * as a data-binding variable, and the online_tab child is registered for the adapter's child-click
 * callback.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.camviewplus.tv.R;

import java.util.List;

public final class DevicesOnlineAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public DevicesOnlineAdapter(@Nullable List<T> list) {
        super(R.layout.device_online_item, list);
    }

    @Override
    public final void convert(BaseViewHolder holder, T item) {
        // Binds the plainly inflated row view; executePendingBindings below applies the new item
        // at once instead of on the next frame.
        ViewDataBinding binding = DataBindingUtil.bind(holder.itemView);
        binding.setVariable(9, item);
        holder.addOnClickListener(R.id.online_tab);
        binding.executePendingBindings();
    }

    @Override
    public final View getItemView(int layoutResId, ViewGroup parent) {
        View itemView = super.getItemView(layoutResId, parent);
        itemView.setFocusable(true);
        return itemView;
    }
}
