package com.chad.library.adapter.base.entity;

import java.util.List;

/** Stand-in for BaseRecyclerViewAdapterHelper's IExpandable: a tree row with sub items. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
