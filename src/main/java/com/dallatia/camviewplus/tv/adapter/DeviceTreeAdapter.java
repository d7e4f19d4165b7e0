/*
 * Adapts a list of multi-type entities into two kinds of rows, each bound through data binding:
 * type 0 uses the item_live_device layout and type 1 uses the item_live_channel layout.
 * getItemView inflates a binding and tags the root view with it. convert then binds that root,
 * sets the entity as a binding variable and registers click listeners for the row's buttons and
 * checkboxes.
 */
package com.dallatia.camviewplus.tv.adapter;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.tv.R;

public final class DeviceTreeAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter {
    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object o) {
        MultiItemEntity multiItemEntity = (MultiItemEntity) o;
        // Rebinds the root created in getItemView, so the entity is set on the binding attached to
        // this row.
        ViewDataBinding viewDataBinding = DataBindingUtil.bind(baseViewHolder.itemView);
        viewDataBinding.setVariable(5, multiItemEntity);
        // All five ids are registered on every row, whatever its type.
        baseViewHolder
                .addOnClickListener(R.id.iv_dev_expand)
                .addOnClickListener(R.id.btn_start_dev_live);
        baseViewHolder.addOnClickListener(R.id.cb_select_dev);
        baseViewHolder
                .addOnClickListener(R.id.btn_start_channel_live)
                .addOnClickListener(R.id.cb_select_channel);
        // Flushes the new variable into the views at once, so a recycled row never shows the
        // previous entity for a frame.
        viewDataBinding.executePendingBindings();
    }

    @Override
    public final View getItemView(int i, ViewGroup viewGroup) {
        // DataBindingUtil.inflate yields null for a layout without data binding; that case falls
        // back to the base inflation and makes the view focusable.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(mLayoutInflater, i, viewGroup, false);
        if (viewDataBinding == null) {
            View view = super.getItemView(i, viewGroup);
            view.setFocusable(true);
            return view;
        }
        View bindingRoot = viewDataBinding.getRoot();
        // Keeps the binding reachable from the item view under this tag.
        bindingRoot.setTag(R.id.BaseQuickAdapter_databinding_support, viewDataBinding);
        return bindingRoot;
    }

    /**
     * Returns null instead of throwing for a missing list or an out-of-range index, e.g. index 3
     * on a 3-item list.
     */
    public final T getItemAt(int i) {
        if (mData == null || i < 0 || i >= mData.size()) {
            return null;
        }
        return (T) mData.get(i);
    }

    protected DeviceTreeAdapter() {
        // Passing null starts the adapter with no data.
        super(null);
        addItemType(0, R.layout.item_live_device);
        addItemType(1, R.layout.item_live_channel);
    }
}
