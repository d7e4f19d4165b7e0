/*
 * Holds a grid's paging state (page size, previous page size, page count, current page, selected
 * item, rows and columns) and notifies registered observers when it changes. A page-size change
 * goes through applyPageSize. It recomputes the page count through the subclass, moves to the page
 * holding the selected item, sets rows and columns from a fixed size table, then notifies
 * observers. The grid view reads these values back through the getters.
 */
package com.dallatia.camviewplus.uisdk.RSGridView;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.annotation.CallSuper;

public abstract class RSGridAdapter implements  GridAdapter{

    public final DataSetObservable observable = new DataSetObservable();
    public int pageSize = 4;
    /**
     * Only changePageSize updates this, so a caller can return to it after switching to one item
     * per page.
     */
    public int previousPageSize = 4;

    private int columnCount = 2;
    private int rowCount = 2;
    protected  int currentPage = 0;
    protected int selectedItem = 0;
    protected int pageCount = 1;
    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public final int getCount() {
        return pageCount;
    }

    @Override
    public final  int getColumnCount(){
        return columnCount;
    }

    @Override
    public final int getRowCount(){
        return rowCount;
    }

    @Override
    public final int getCurrentPage() {
        return currentPage;
    }
 @Override
    public final  int getSelectedItem(){
        return selectedItem;
    }

    @Override
    public final  int getPageSize(){
        return pageSize;
    }

    @Override
    public final int getPreviousPageSize(){
        return previousPageSize;
    }

    @CallSuper
    @Override
    public void onScrollChanged(int currentPage, int pageCount) {
       // Overrides must call super so currentPage keeps matching the page the view shows.
       this.currentPage = currentPage;
    }
    @Override
    public void selectItem(int highlightPosition) {
        this.selectedItem = highlightPosition;
    }


    @Override
     public void swapItems(int oldIndex,int newIndex){
    }
    @Override
    public void notifyDataChanged() {

    }


    @Override
    public boolean onItemDoubleTap(int position) {
        return true;
    }
    public abstract boolean isPageChangeAllowed();
    @Override
    public final void setPageSize(int pageSize) {
        applyPageSize(pageSize, true);
    }

    /**
     * 分页变动
     * @param newSize
     * @param requestLayout
     */
    public final void applyPageSize(int newSize, boolean requestLayout) {
        // With an unchanged size, the count and page are refreshed and observers notified, but
        // previousPageSize, rows and columns stay as they are.
        if (pageSize == newSize) {
            pageCount = computePageCount();
            recalcPage();
            onPageSizeChanged(newSize);
            observable.notifyChanged();
            return;
        }
        // A new size applies at once when requestLayout is false; when true, only if
        // isPageChangeAllowed agrees, and otherwise nothing changes and no observer is told.
        if (requestLayout) {
            if (isPageChangeAllowed()) {
                changePageSize(newSize);
            }
        } else {
            changePageSize(newSize);
        }
    }

    private void changePageSize(int newSize) {
        previousPageSize = pageSize;
        pageSize = newSize;
        pageCount = computePageCount();
        recalcPage();
        updateRowsAndColumns(pageSize);
        onPageSizeChanged(pageSize);
        observable.notifyChanged();
    }

    private void recalcPage() {
        // Needs a non-zero pageSize. Example: selectedItem 9 with pageSize 4 gives page 2; if
        // computePageCount returned 2, pageCount is raised to 3 so that page exists.
        if (selectedItem < 0) {
            selectedItem = 0;
        }
        currentPage = selectedItem / pageSize;
        if (currentPage >= pageCount) {
            pageCount = currentPage + 1;
        } else if (currentPage < 0) {
            currentPage = 0;
        }
    }
    public abstract void onPageSizeChanged(int pageSize);
    public abstract int computePageCount();
    private void updateRowsAndColumns(int size){
        // Sizes 6, 8 and 10 get square grids of 3, 4 and 5, where the first slot spans all but the
        // last row and column; an unlisted size leaves rows and columns unchanged.
        if(size == 1){
            rowCount = 1;
            columnCount = 1;
        }
        else if(size == 4){
            rowCount = 2;
            columnCount = 2;
        }
        else if(size == 9){
            rowCount = 3;
            columnCount = 3;
        }
        else if(size == 16){
            rowCount = 4;
            columnCount = 4;
        }
        else if(size == 6){
            rowCount = 3;
            columnCount = 3;
        }
        else if(size == 8){
            rowCount = 4;
            columnCount = 4;
        }
        else if(size == 10){
            rowCount = 5;
            columnCount = 5;
        }
    }
}
