package com.dallatia.camviewplus.uisdk.RSGridView;

import android.database.DataSetObserver;
import android.view.DragEvent;
import android.view.View;

/**
 * Supplies the grid's cells by position and answers its drag, drop, scroll and row/column layout
 * queries. The page turn takes a direction and returns the target page.
 */
public interface GridAdapter {
    void registerDataSetObserver(DataSetObserver observer);

    View getView(int position, View convertView);

    int getCount();

    boolean isItemEnabled(int position);

    boolean canDrop(int position);

    boolean onDrag(int position, DragEvent event);

    boolean onItemDoubleTap(int position);

    void selectItem(int position);

    int getTargetPage(boolean next);

    void swapItems(int position, int targetPosition);

    int getCurrentPage();

    void onScrollChanged(int firstPosition, int lastPosition);

    void notifyDataChanged();

    int getSelectedItem();

    int getRowCount();

    void setPageSize(int pageSize);

    int getPageSize();

    int getColumnCount();

    int getPreviousPageSize();
}
