/*
 * Second-level row of an expandable list that wraps one RSChannel with an observable checked flag.
 * It reports level 1 and item type 1, one below DeviceItem rows at level 0.
 */
package com.dallatia.camviewplus.tv.menu.item;

import android.databinding.ObservableField;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.tv.model.data.RSChannel;

public final class ChannelItem extends AbstractExpandableItem implements MultiItemEntity {

    public RSChannel channel;

    public ObservableField<Boolean> checked;

    @Override
    public final int getLevel() {
        return 1;
    }

    @Override
    public final int getItemType(){
        return 1;
    }
}
