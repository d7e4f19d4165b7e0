/*
 * Fills one channel row: the name text shows the channel's name, and the check icon is selected
 * when the item's checked flag is true. Setting the item, or a change in any watched observable,
 * sets a dirty bit and requests a rebind. executeBindings later reads and clears those bits and
 * updates only the views whose inputs changed. The channel, its name field and the checked field
 * each sit in a registration slot, so replacing one moves the listener to the new object.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.menu.item.ChannelItem;
import com.dallatia.camviewplus.tv.model.data.RSChannel;

public final class ChannelTreeItemBinding extends AbstractChannelItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Dirty bits: 0x1 name field, 0x2 channel, 0x4 checked field, 0x8 channel item, 0x10 full
     * refresh. Starting at -1 sets every bit until the constructor resets the value.
     */
    private long dirtyFlags = -1;

    public ChannelTreeItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged views are found in the layout: the container at index 0, the check icon at
        // 1 and the name text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ChannelTreeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[2]);
        // The tags served only to locate these views and are cleared once the views are found.
        this.checkIcon.setTag(null);
        this.container.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Schedules the first binding, so before any item is set the row shows an empty name and
        // an unselected icon.
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x10 alone is enough to refresh both views, since both masks in executeBindings
            // include it.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 5 is the only variable accepted; any other id returns false so the caller knows it
        // was not handled.
        if (5 == variableId) {
            this.channelItem = (ChannelItem) variable;
            synchronized (this) {
                this.dirtyFlags |= 0x8;
            }
            notifyPropertyChanged(5);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeChannelName(fieldId);
            case 1:
                return onChangeChannel(fieldId);
            case 2:
                return onChangeSelected(fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeChannelName(int fieldId) {
        // Only fieldId 0, the whole-object change, marks the bit; other property ids return false
        // and cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeChannel(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelected(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        boolean selected = false;
        String channelNameName = null;
        synchronized (this) {
            // Reading and clearing the bits under the lock means a change arriving during binding
            // sets fresh bits and gets its own rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChannelItem channelItem = this.channelItem;
        Boolean channelItemCheckedGet = null;

        if ((dirtyFlags & 0x1f) != 0) {
            // 0x1b covers the name field, channel, item or full refresh; for example a new item
            // (0x8) re-reads the channel and its name.
            if ((dirtyFlags & 0x1b) != 0) {
                RSChannel channel = null;
                if (channelItem != null) {
                    channel = channelItem.channel;
                }
                // Moves the slot-1 listener to the current channel, or drops it when there is
                // none, so changes on a previous channel no longer mark this row dirty.
                updateRegistration(1, channel);
                ObservableField channelName = null;
                if (channel != null) {
                    channelName = channel.name;
                }
                updateRegistration(0, channelName);
                if (channelName != null) {
                    channelNameName = (String) channelName.get();
                }
            }
            // 0x1c covers the checked field, item or full refresh.
            if ((dirtyFlags & 0x1c) != 0) {
                ObservableField checked = null;
                if (channelItem != null) {
                    checked = channelItem.checked;
                }
                updateRegistration(2, checked);
                if (checked != null) {
                    channelItemCheckedGet = (Boolean) checked.get();
                }
                // safeUnbox turns a null Boolean into false, so a missing item or checked value
                // leaves the icon unselected.
                selected = ViewDataBinding.safeUnbox(channelItemCheckedGet);
            }
        }
        if ((dirtyFlags & 0x1c) != 0) {
            this.checkIcon.setSelected(selected);
        }
        if ((dirtyFlags & 0x1b) != 0) {
            // A null name, from a missing item or channel, is passed through and clears the text.
            TextViewBindingAdapter.setText(this.nameText, channelNameName);
        }
    }

}
