package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter: rows of
 * MultiItemEntity items, each item's type being its row's view type.
 */
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        return ((MultiItemEntity) getItem(position)).getItemType();
    }
}
