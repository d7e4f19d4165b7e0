/*
 * Lists a device's sub-items as a list menu, passes the items and an auto-expand flag through the
 * fragment arguments, and renders rows with the device sub-menu layout.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.os.Bundle;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuAdapter;
import com.dallatia.camviewplus.uisdk.menu.ListMenuFragment;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

import java.util.ArrayList;

/**
 * <p>Device SubMenu View</p>
 */
public final class DeviceSubMenuFragment extends ListMenuFragment {

    public static DeviceSubMenuFragment newInstance(ArrayList<MenuItem> menuItems) {
        DeviceSubMenuFragment fragment = new DeviceSubMenuFragment();
        Bundle args = new Bundle();
        args.putBoolean("auto_expand_submenu", true);
        args.putParcelableArrayList("menuitem", menuItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final BaseMenuAdapter createAdapter() {
        // The adapter starts with no items, and this fragment is passed in as its item listener.
        return new DeviceMenuAdapter(new ArrayList<MenuItem>(),
                R.layout.view_devicesubmenu, this);
    }

    @Override
    public final boolean onDPadKeyRight(MenuItem menuItem) {
        super.onDPadKeyRight(menuItem);
        // Returns false after the base handling, whatever the base class returned, so the right
        // key is reported as not consumed.
        return false;
    }

    @Override
    public final String getLogTag() {
        return "DeviceViewSubMenuFragment";
    }
}
