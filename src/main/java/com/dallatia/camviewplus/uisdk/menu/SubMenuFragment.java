/*
 * Builds the child menu fragment for a branch: the sub-items travel in its arguments,
 * auto-expansion is always on, and the adapter starts empty until onCreateView fills it from those
 * arguments.
 */
package com.dallatia.camviewplus.uisdk.menu;

import android.os.Bundle;

import java.util.ArrayList;

public final class SubMenuFragment extends ListMenuFragment {
    
    public static SubMenuFragment newInstance(ArrayList<MenuItem> menuItems) {
        Bundle args = new Bundle();
        args.putBoolean("auto_expand_submenu", true);
        args.putParcelableArrayList("menuitem", menuItems);
        SubMenuFragment fragment = new SubMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected final BaseMenuAdapter createAdapter() {
        return new MenuItemAdapter(new ArrayList<>(), this);
    }

    @Override
    public final String getLogTag() {
        return "SubMenuFragment";
    }
}
