/*
 * Top-level row of an expandable list whose children are ChannelItem rows. It wraps one RSDevice
 * with observable selected, checked and online flags. It reports level 0 and item type 0, which
 * keeps device rows apart from channel rows of type 1.
 */
package com.dallatia.camviewplus.tv.menu.item;

import android.databinding.ObservableField;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.tv.model.data.RSDevice;

public final class DeviceItem extends AbstractExpandableItem<ChannelItem> implements MultiItemEntity {

    public ObservableField<Boolean> selected;

    public ObservableField<Boolean> checked;

    public ObservableField<Boolean> online;

    public RSDevice device;

    @Override
    public final int getLevel() {
        return 0;
    }

    @Override
    public final int getItemType() {
        return 0;
    }
}
