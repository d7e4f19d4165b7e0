/*
 * Menu entry whose visibility field tracks whether it has submenu entries. The field starts as
 * GONE and is recomputed after each add. Clicks go to an optional ClickListener that receives the
 * item passed in by the caller.
 */
package com.dallatia.camviewplus.tv.menu;

import android.databinding.ObservableField;
import android.view.View;

import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.menu.MenuItemListener;

import java.util.List;

/**
 * 可以包含子菜单，子菜单为空时隐藏
 */
public class VisibleMenuItem extends MenuItem implements MenuItemListener {
    /**
     * Holds a View visibility constant; within this class, only the two add methods update it.
     */
    public ObservableField<Integer> visibility = new ObservableField<>(View.GONE);

    private ClickListener listener;

    public VisibleMenuItem(String name,int count,ClickListener listener){
        super(name,count);
        this.listener = listener;
    }

    public interface ClickListener{
        void onMenuItemClick(MenuItem item);
    }

    @Override
    public final void addSubItem(MenuItem subItem) {
        super.addSubItem(subItem);
        // Read after super.addSubItem, so the result reflects the list with the new subitem
        // included.
        visibility.set(subItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void addSubItems(List<MenuItem> subItems) {
        super.addSubItems(subItems);
        // this.subItems is the inherited list, not the parameter; an empty argument leaves the
        // entry GONE only if it had no subitems before.
        visibility.set(this.subItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onMenuItemClicked(View view, MenuItem item) {
        // Without a listener, a click is ignored.
        if(listener != null){
            listener.onMenuItemClick(item);
        }
    }

    @Override
    public final void onFocusChange(MenuItem item, boolean hasFocus) {

    }
}
