/*
 * Base for playback-menu entries: it ignores focus changes and leaves onMenuItemClicked for each
 * subclass to supply.
 */
package com.dallatia.camviewplus.tv.menu;

import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.menu.MenuItemListener;

/**
 * 回放控制菜单
 */
public abstract class RecordPlayMenuItem extends MenuItem implements MenuItemListener {

    public RecordPlayMenuItem(String name) {
        super(name);
    }

    @Override
    public final void onFocusChange(MenuItem item,boolean hasFocus){

    }
}
