/*
 * Binds one channel row to a RemoteChannelMenuItem. The item's visibility field sets the badge,
 * its selected field sets the checkbox icon's selected state, its channel's online flag picks the
 * online or offline drawable, and its name fills the text. setVariable and the observable
 * callbacks only set bits in dirtyFlags and request a rebind. executeBindings later takes those
 * bits and refreshes only the views whose mask matches. Each observable read in executeBindings is
 * registered in a numbered slot, and that slot number decides which bit a later change sets.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.ui.remoteplayback.RemoteChannelMenuItem;

public final class ChannelItemBinding extends ListItemBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces that with 0x40.
     * Slots 0, 1, 2 and 4 set 0x1, 0x2, 0x4 and 0x10. A new view model or its field 0 sets 0x8,
     * its field 1 sets 0x20, and invalidateAll sets 0x40.
     */
    private long dirtyFlags = -1;

    public ChannelItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects five views, indexes 0 to 4. With no includes and no id map, each
        // one is found through its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ChannelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The layout puts the checkbox first (bindings[1]) and the online icon second (bindings[2]).
        super(bindingComponent, root, (ImageView) bindings[4],
                (ImageView) bindings[2],
                (ImageView) bindings[1],
                (TextView) bindings[3]);
        // Tags are cleared once the views are mapped. The index-to-view order above must match the
        // layout's numbering, or a cast fails or the wrong view gets bound.
        this.badgeView.setTag(null);
        this.onlineIcon.setTag(null);
        this.checkboxIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        // Attaches this binding to the root; invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is in every view mask (0x49, 0x4c, 0x5a, 0x68), so the next executeBindings
            // rereads all four values.
            dirtyFlags = 0x40;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 5 is accepted; any other id returns false and changes nothing. The item
        // goes into slot 3, so its own notifications reach onChangeModelChecked. Bit 0x8 refreshes
        // all four views because every mask includes it.
        if (5 == variableId) {
            RemoteChannelMenuItem viewModel = (RemoteChannelMenuItem) variable;
            updateRegistration(3, viewModel);
            this.mViewModel = viewModel;
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(5);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelStatus(fieldId);
            case 1:
                return onChangeModelName(fieldId);
            case 2:
                return onChangeModelAddress(fieldId);
            case 3:
                return onChangeModelChecked(fieldId);
            case 4:
                return onChangeModelEnabled(fieldId);
        }
        return false;
    }
    private boolean onChangeModelStatus(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelName(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelAddress(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3 holds the view model. Its field 0 sets 0x8, which touches every view. Its field 1
     * sets 0x20, which only the name mask 0x68 includes, so that notification refreshes just the
     * text.
     */
    private boolean onChangeModelChecked(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 1: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelEnabled(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and zeroed under the lock, so a change arriving while views update
        // sets fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String modelBriefViewModel = null;
        int viewModelVisible = 0;
        boolean viewModelChecked = false;
        RemoteChannelMenuItem viewModel = this.mViewModel;
        Drawable onlineDrawable = null;
        boolean modelOnline = false;
        ObservableField<Integer> viewModelVisibleField = null;
        ObservableField<Boolean> viewModelCheckedField = null;
        RSChannel viewModelChannel = null;
        ObservableBoolean channelOnline = null;

        // Only the expressions whose dirty bits are set get re-evaluated
        if ((dirtyFlags & 0x7fL) != 0) {

                if ((dirtyFlags & 0x68L) != 0) {

                        if (viewModel != null) {
                            modelBriefViewModel = viewModel.name;
                        }

                }

                // 0x49 means invalidate, new item, or slot 0 changed. Re-registering slot 0 on
                // every such pass moves the listener to the current visibility field, or drops it
                // when the item is null.
                if ((dirtyFlags & 0x49L) != 0) {

                        if (viewModel != null) {
                            viewModelVisibleField = viewModel.visibility;
                        }
                        updateRegistration(0, viewModelVisibleField);
                        viewModelVisible = ViewDataBinding.safeUnbox(viewModelVisibleField != null ? viewModelVisibleField.get() : null);

                }

                if ((dirtyFlags & 0x4cL) != 0) {

                        if (viewModel != null) {
                            viewModelCheckedField = viewModel.selected;
                        }
                        updateRegistration(2, viewModelCheckedField);
                        // A null item or an empty selected field unboxes to false, leaving the
                        // checkbox unselected.
                        viewModelChecked = ViewDataBinding.safeUnbox(viewModelCheckedField != null ? viewModelCheckedField.get() : null);

                }

                // The channel and its online flag are re-registered together in slots 4 and 1.
                // Replacing the channel and toggling its flag both refresh the icon, and a missing
                // channel or flag counts as offline.
                if ((dirtyFlags & 0x5aL) != 0) {

                        if (viewModel != null) {
                            viewModelChannel = viewModel.channel;
                        }
                        updateRegistration(4, viewModelChannel);
                        if (viewModelChannel != null) {
                            channelOnline = viewModelChannel.online;
                        }
                        updateRegistration(1, channelOnline);
                        if (channelOnline != null) {
                            modelOnline = channelOnline.get();
                        }

                    if ((dirtyFlags & 0x5aL) != 0) {
                        if(modelOnline) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    onlineDrawable = getDrawableFromResource(this.onlineIcon, modelOnline ? R.drawable.ic_channel_online : R.drawable.ic_channel_offline);
                }
        }
        // Each view is written only under its own mask, so the defaults left by skipped branches
        // never reach the screen.
        if ((dirtyFlags & 0x5aL) != 0) {

            this.onlineIcon.setImageDrawable(onlineDrawable);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.badgeView.setVisibility(viewModelVisible);
        }
        // Example: the selected field changes, so slot 2 sets 0x4. 0x4 matches only 0x4c, so only
        // the checkbox's selected state is reapplied.
        if ((dirtyFlags & 0x4cL) != 0) {

            this.checkboxIcon.setSelected(viewModelChecked);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // A null item or a null name clears the text.
            TextViewBindingAdapter.setText(this.nameText, modelBriefViewModel);
        }
    }
}
