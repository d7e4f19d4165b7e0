/*
 * Menu entry that ignores focus changes and does nothing on click unless a subclass overrides
 * onMenuItemClicked, as the file menu's select entry does.
 */
package com.dallatia.camviewplus.tv.menu;

import android.view.View;

import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.menu.MenuItemListener;

public abstract class SelectMenuItem extends MenuItem implements MenuItemListener {

    public SelectMenuItem(String name){
        super(name);
    }

    @Override
    public final void onFocusChange(MenuItem item,boolean hasFocus){

    }

    @Override
    public void onMenuItemClicked(View view,MenuItem item){

    }
}
