package com.dallatia.camviewplus.uisdk.RSGridView;

import android.database.DataSetObserver;
import android.view.DragEvent;
import android.view.View;

/**
 * Supplies the grid's cells by position and answers its drag, drop, scroll and row/column layout
 * queries. The grid mode change takes a boolean and returns an int.
 */
public interface GridAdapter {
    void registerDataSetObserver(DataSetObserver observer);

    View getView(int position, View convertView);

    int getCount();

    boolean isItemEnabled(int position);

    boolean canDrop(int position);

    boolean onDrag(int position, DragEvent event);

    boolean isItemDraggable(int position);

    void selectItem(int position);

    int onGridModeChanged(boolean is4M3);

    void scrollToItem(int position, int modeSelected);

    int getCurrentPage();

    void onScrollChanged(int firstPosition, int lastPosition);

    void notifyDataChanged();

    int getFirstVisibleItem();

    int getRowCount();

    void setRowCount(int rowCount);

    int getPageSize();

    int getColumnCount();

    int getHiddenCount();
}
