/*
 * Models a top-level device row that holds its channel rows as an expandable group for the tree
 * adapter. setDevice binds an RSDevice and watches its connected flag, so the icon follows
 * connection changes through updateIcon. Clicks go to the LiveItemListener passed in the
 * constructor, and select or deselect pushes the mark down to every child channel.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.menu.MenuItemListener;

import java.util.ArrayList;
import java.util.List;

public final class DeviceItem extends MenuItem implements IExpandable<ChannelItem>, MultiItemEntity, MenuItemListener {

    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableBoolean expanded = new ObservableBoolean(false);
    public final ObservableBoolean checked = new ObservableBoolean(false);
    RSDevice device;
    /**
     * The adapter reads this live list through getSubItems to expand the group, so callers add
     * ChannelItems to it directly.
     */
    private List<ChannelItem> channelItems = new ArrayList<>();
    Observable.OnPropertyChangedCallback changeCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public final void onPropertyChanged(Observable sender, int propertyId) {
            updateIcon();
        }
    };
    /**
     * Click handling calls this listener without a null check, so the constructor needs a non-null
     * listener.
     */
    private LiveItemListener listener;

    public DeviceItem(String title, LiveItemListener listener) {
        super(title);

        this.title.set(title);
        this.listener = listener;
    }

    /**
     * Type 0 picks the device layout, and channels use 1.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean isExpanded() {
        return expanded.get();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded.set(expanded);
    }

    /**
     * Level 0 puts devices at the top of the tree, above their channel rows.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public List<ChannelItem> getSubItems() {
        return channelItems;
    }

    @Override
    public void onMenuItemClicked(View view, MenuItem menuItem) {
        // With a device bound, the click is reported as a device click. Without one, it is passed
        // on as a channel click with the clicked item.
        if (device != null) {
            this.listener.onDeviceClick(device);

            return;
        }

        this.listener.onChannelClick(menuItem);
    }

    @Override
    public void onFocusChange(MenuItem menuItem, boolean hasFocus) {

    }

    /**
     * Selection spreads to the child rows through setSelectedRecursive.
     */
    @Override
    public void select() {

        setSelectedRecursive(true);
    }

    @Override
    public void deselect() {

        setSelectedRecursive(false);
    }

    // Marks all channels of this device and the device itself; does nothing without channels
    private void setSelectedRecursive(boolean selected) {

        List<ChannelItem> subItems = getSubItems();
        if (subItems == null || subItems.isEmpty())
            return;

        for (ChannelItem channel : subItems) {

            // Null entries in the list are skipped instead of failing.
            if (channel != null) {
                channel.expanded.set(selected);
            }
        }

        // The device mark is set last, after every non-null channel has been updated.
        checked.set(selected);
    }

    /**
     * The device must be non-null. Its connected flag triggers the callback, and updateIcon sets
     * the first icon at once.
     */
    public void setDevice(RSDevice device) {
        this.device = device;
        device.connected.addOnPropertyChangedCallback(changeCallback);
        updateIcon();
    }

    void updateIcon() {
        if (device == null) {
            count.set(R.drawable.ic_device_offline);
            return;
        }

        // A connected device shows ic_device_online. A disconnected or unbound device shows
        // ic_device_offline.
        if (device.connected.get()) {
            count.set(R.drawable.ic_device_online);
        } else {
            count.set(R.drawable.ic_device_offline);
        }
    }

}
