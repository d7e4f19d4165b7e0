/*
 * Turns a list of devices into a two-level selectable menu, with one item per device holding one
 * sub-item per channel, and reports the chosen channels to a listener. getMenuItems rebuilds the
 * tree into menuItems, which getSelectedChannels later walks. A click toggles a device or channel
 * item and refuses to select one whose device is not connected. refreshSelection then pushes the
 * new channel list to the listener, and resuming does the same. Items are told apart by index: 0
 * for devices and 1 for channels.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.menu.VisibleMenuItem;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuAdapter;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Devices View
 */

public final class DeviceViewFragment extends BaseMenuFragment implements VisibleMenuItem.ClickListener {

    /**
     * Holds the tree from the last getMenuItems call. It is null before that call, and
     * getSelectedChannels then returns an empty list.
     */
    List<MenuItem> menuItems;
    List<RSDevice> devices;
    /**
     * Receives the selected channels after each selection change and on resume. If it is null,
     * nothing is reported.
     */
    ChannelListListener listener;

    @NonNull
    @Override
    public final List<MenuItem> getMenuItems() {
        // A new list is built on each call, so earlier items and their selection are replaced, not
        // merged.
        menuItems = new ArrayList<>();
        if (devices == null || devices.isEmpty()) {
            return menuItems;
        }
        for (RSDevice device : devices) {
            // Null devices and null channels are skipped. A device with a null or empty channel
            // list is still listed, just without sub-items.
            if (device == null) {
                continue;
            }
            MenuItem deviceMenuItem = new DeviceMenuItem(device, this);
            List<RSChannel> channels = device.channels;
            if (channels != null) {
                for (RSChannel channel : channels) {
                    if (channel == null) {
                        continue;
                    }
                    MenuItem channelMenuItem = new RemoteChannelMenuItem(channel, this);
                    // The channel keeps a link to its device item so a channel click can update
                    // the device's selection state.
                    channelMenuItem.parent = deviceMenuItem;
                    deviceMenuItem.addSubItem(channelMenuItem);
                }
            }
            menuItems.add(deviceMenuItem);
        }
        return menuItems;
    }

    @Override
    public final BaseMenuAdapter createAdapter() {
        return new DeviceMenuAdapter<>(new ArrayList<MenuItem>(),
                R.layout.view_devicemenu,
                this);
    }

    @Override
    public final void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Runs once after the first layout, when the width is known. For example, a
                // 1280-pixel-wide view gives a 640-pixel sub-menu.
                setSubMenuWidth(view.getWidth() / 2);
                setSubMenuBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                // Removes itself so later layouts do not reset the sub-menu width and color.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshSelection();
    }

    @Override
    public final void onMenuItemClick(MenuItem item) {
        switch (item.index) {
            case 0: // device item
                DeviceMenuItem deviceItem = (DeviceMenuItem) item;
                if (deviceItem.selected.get()) {
                    deviceItem.deselect();
                } else {
                    // Only selecting is blocked for an offline device. Deselecting it still works.
                    if (!deviceItem.device.connected.get()) {
                        ToastUtils.showShort(getString(R.string.PLAYBACK_DEVICE_OFFLINE));
                        // Returns before refreshSelection, so a refused selection sends nothing to
                        // the listener.
                        return;
                    }
                    deviceItem.select();
                }
                refreshSelection();
                break;
            case 1: // channel item
                RemoteChannelMenuItem channelItem = (RemoteChannelMenuItem) item;
                if (channelItem.selected.get()) {
                    channelItem.deselect();
                } else {
                    if (!channelItem.channel.device.connected.get()) {
                        ToastUtils.showShort(R.string.PLAYBACK_DEVICE_OFFLINE);
                        return;
                    }
                    channelItem.select();
                }
                // Lets the device item follow its channels. getSelectedChannels only looks inside
                // devices whose partiallySelected flag is set.
                if (channelItem.parent != null) {
                    channelItem.parent.updateSelectionState();
                }
                refreshSelection();
                break;
        }
    }

    public final List<RSChannel> getSelectedChannels() {
        if (menuItems == null || menuItems.isEmpty()) {
            return Collections.emptyList();
        }
        // Collects selected channels in menu order. A device whose partiallySelected flag is false
        // is skipped entirely, even if one of its channels is selected. For example, device A,
        // partially selected, with channels 1 and 2 where only 2 is selected, yields A's channel
        // 2.
        List<RSChannel> selected = new ArrayList<>();
        for (MenuItem item : menuItems) {
            if (item != null &&
                    0 == item.index &&
                    item.partiallySelected.get()) {
                DeviceMenuItem deviceItem = (DeviceMenuItem) item;
                List<MenuItem> subItems = deviceItem.subItems;
                if (subItems != null && !subItems.isEmpty()) {
                    for (MenuItem subItem : subItems) {
                        if (subItem != null &&
                                1 == subItem.index &&
                                subItem.selected.get()) {
                            selected.add(((RemoteChannelMenuItem) subItem).channel);
                        }
                    }
                }
            }
        }
        return selected;
    }

    private void refreshSelection() {
        if (listener != null) {
            listener.onChannelsChanged(getSelectedChannels());
        }
    }

    @Override
    public final String getLogTag() {
        return "DeviceViewFragment";
    }
}
