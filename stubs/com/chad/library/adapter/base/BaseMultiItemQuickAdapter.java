package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter: rows of
 * MultiItemEntity items, each item's type being its row's view type and choosing its layout.
 */
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /** Rows of this item type inflate this layout. */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutResId = layouts.get(viewType);
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return ((MultiItemEntity) getItem(position)).getItemType();
    }
}
