/*
 * Models one channel row in the live device tree. setChannel binds an RSChannel and registers one
 * shared callback on its online and previewing flags, so each change reruns updateIcon and keeps
 * the row icon current. A click posts a start-preview ActionEvent on the default EventBus, but
 * only while the bound channel is online.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.menu.MenuItemListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Second-level row under a DeviceItem; its icon reflects the bound channel's online and previewing
 * state.
 */
public final class ChannelItem extends MenuItem implements MultiItemEntity, MenuItemListener {

    public final ObservableField<String> title = new ObservableField<>("");
    /**
     * DeviceItem.select and deselect set this flag on every child row, so here it marks selection
     * rather than an expanded state.
     */
    public final ObservableBoolean expanded = new ObservableBoolean(false);
    int deviceIndex;
    RSChannel channel;
    /**
     * One callback instance serves both observed flags, so any change to online or previewing
     * redraws the icon.
     */
    Observable.OnPropertyChangedCallback changeCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public final void onPropertyChanged(Observable sender, int propertyId) {
            updateIcon();
        }
    };

    public ChannelItem(String title) {
        super(title);

        this.title.set(title);
    }

    /**
     * The value 1 tells the multi-type adapter to use the channel layout; DeviceItem returns 0.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public void onMenuItemClicked(View view, MenuItem menuItem) {

        // Unbound or offline channels ignore clicks, so an offline camera never starts a preview.
        if (channel != null && channel.online.get()) {
            // The event carries the primary key of the channel's model rather than the row.
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StartPreviewChannel, channel.model.primaryKey));
        }
    }

    @Override
    public void onFocusChange(MenuItem menuItem, boolean hasFocus) {

    }

    /**
     * The channel must be non-null, because its flags are dereferenced right away; calling
     * updateIcon here sets the icon before any change fires.
     */
    public void setChannel(RSChannel channel) {
        this.channel = channel;
        channel.online.addOnPropertyChangedCallback(changeCallback);
        channel.previewing.addOnPropertyChangedCallback(changeCallback);
        updateIcon();
    }

    public void setDeviceIndex(int deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    /**
     * No channel or offline shows offline; online and previewing shows playing; online otherwise
     * shows online.
     */
    public void updateIcon() {

        if (channel == null) {
            count.set(R.drawable.ic_channel_offline);
            return;
        }

        // The inherited count field holds a drawable resource id, not a number. Example: online
        // true and previewing false selects ic_channel_online.
        if (channel.online.get()) {

            if (channel.previewing.get()) {
                count.set(R.drawable.ic_channel_playing);
            } else {
                count.set(R.drawable.ic_channel_online);
            }
        } else {
            count.set(R.drawable.ic_channel_offline);
        }
    }
}
