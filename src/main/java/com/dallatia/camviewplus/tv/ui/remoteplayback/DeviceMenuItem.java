/*
 * Menu entry for one device in the remote playback menu; it holds the device's channels as
 * sub-items and opens them in a DeviceSubMenuFragment.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import com.dallatia.camviewplus.tv.menu.VisibleMenuItem;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.uisdk.menu.ListMenuFragment;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

import java.util.ArrayList;

public final class DeviceMenuItem extends VisibleMenuItem {
    public RSDevice device;

    public DeviceMenuItem(RSDevice device, ClickListener clickListener) {
        // A null device gives an empty title; this passes 0 where RemoteChannelMenuItem passes 1.
        super(device == null ? "" : device.deviceName.get(), 0, clickListener);
        this.device = device;
    }

    /**
     * Flips each channel's selection; channels of an offline device can only be deselected.
     */
    public final void invertSelection() {
        for (MenuItem item : subItems) {
            // A selected item becomes unselected; an unselected item takes the value of
            // device.connected.
            item.selected.set(!item.selected.get() && device.connected.get());
        }
        updateSelectionState();
    }

    @Override public final ListMenuFragment createSubMenu() {
        return DeviceSubMenuFragment.newInstance((ArrayList) subItems);
    }
}
