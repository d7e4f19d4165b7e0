/*
 * Binds a channel row's title to its name text through Android data binding. setVariable stores
 * and watches the ChannelItem. Observer callbacks reach onFieldChange, which only sets dirty bits.
 * executeBindings later takes and clears those bits and writes the title into channelNameText. The
 * bits in mDirtyFlags are shared by all these paths, and every access to them is synchronized.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.live.ChannelItem;

public final class ChannelLiveBinding extends ChannelLiveBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only these three views are mapped by id, to slots 2 to 4 of the bindings array; slot 0,
        // the root, and slot 1, the name text, are found by their binding tags.
        sViewsWithIds.put(R.id.iv_channel, 2);
        sViewsWithIds.put(R.id.btn_start_channel_live, 3);
        sViewsWithIds.put(R.id.cb_select_channel, 4);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;

    public ChannelLiveBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ChannelLiveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.Button) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.channelNameText.setTag(null);
        setRootTag(root);
        // The 0x4 bit set by invalidateAll passes the 0x7 test in executeBindings, so the first
        // pass runs even before any model is set and writes a null title.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            ChannelItem ChannelModel = (ChannelItem) variable;
            // Slot 1 watches the item itself, so a whole-object change notification from it sets
            // bit 0x2 and rewrites the title.
            updateRegistration(1, ChannelModel);
            this.channelModel = ChannelModel;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(5);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChannelModelTitle(fieldId);
            case 1 :
                return onChangeChannelModel(fieldId);
        }
        return false;
    }
    private boolean onChangeChannelModelTitle(int fieldId) {
        // Only field id 0 marks the title dirty; any other id returns false and asks for no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChannelModel(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits in one locked step lets a change that arrives during the
            // writes below set fresh bits for another pass rather than be lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String channelModelTitleGet = null;
        ChannelItem channelModel = this.channelModel;
        ObservableField channelModelTitle = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (channelModel != null) {
                    // read channelModel.title
                    channelModelTitle = channelModel.title;
                }
                // Re-registering slot 0 on each pass keeps the listener on the title field of the
                // current item; with a null item it registers null and the text is cleared below.
                updateRegistration(0, channelModelTitle);


                if (channelModelTitle != null) {
                    // read channelModel.title.get()
                    channelModelTitleGet = (String) channelModelTitle.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.channelNameText, channelModelTitleGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): channelModel.title
        flag 1 (0x2L): channelModel
        flag 2 (0x4L): null
    flag mapping end*/
}
