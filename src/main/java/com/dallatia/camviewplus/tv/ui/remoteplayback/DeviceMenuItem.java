package com.dallatia.camviewplus.tv.ui.remoteplayback;

import com.dallatia.camviewplus.tv.menu.VisibleMenuItem;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.uisdk.menu.ListMenuFragment;

import java.util.ArrayList;

public final class DeviceMenuItem extends VisibleMenuItem {
    public RSDevice device;

    /**
     * A null device yields an empty label while still building the item.
     */
    public DeviceMenuItem(RSDevice device, ClickListener clickListener) {
        super(device == null ? "" : device.deviceName.value, 0, clickListener);
        this.device = device;
    }

    @Override public final ListMenuFragment createSubMenu() {
        // The raw cast throws ClassCastException if subItems is not an ArrayList.
        return DeviceSubMenuFragment.newInstance((ArrayList) subItems);
    }
}
