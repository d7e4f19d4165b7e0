/*
 * Keeps a live device row in step with its DeviceItem through Android data binding. setVariable
 * stores and watches the item, and observer callbacks on the item and its fields reach
 * onFieldChange, which only sets bits in mDirtyFlags. The later executeBindings takes and clears
 * those bits and refreshes just the views whose inputs changed. The bits are shared by all these
 * paths and guarded by synchronized blocks.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.live.DeviceItem;

/**
 * Binds a live DeviceItem: expanded drives statusIcon's selected state and title drives
 * deviceNameText.
 */
public final class DeviceLiveBinding extends DeviceLiveBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_dev, 3);
        sViewsWithIds.put(R.id.btn_start_dev_live, 4);
        // Views 3 to 5 have no bindings and are mapped by id; slots 0 to 2, the root layout, the
        // status icon and the name text, are found by their binding tags.
        sViewsWithIds.put(R.id.cb_select_dev, 5);
    }

    public DeviceLiveBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DeviceLiveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.Button) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.statusIcon.setTag(null);
        this.deviceNameText.setTag(null);
        setRootTag(root);
        // invalidateAll leaves only bit 0x8, which is inside both the 0xb and 0xd masks, so the
        // first pass sets both the icon state and the text.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        boolean variableSet = false;
        if (5 == variableId) {
            DeviceItem DeviceModel = (DeviceItem) variable;
            // Slot 0 watches the item itself, so a whole-object change notification from it sets
            // bit 0x1 and refreshes both views, just as calling this setter does.
            updateRegistration(0, DeviceModel);
            this.deviceModel = DeviceModel;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(5);
            super.requestRebind();
            variableSet = true;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateRegistration calls: 0 the item, 1 expanded, 2 title; any other
        // slot, or any field id other than 0, is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeDeviceModel(fieldId);
            case 1 :
                return onChangeDeviceModelExpanded(fieldId);
            case 2 :
                return onChangeDeviceModelTitle(fieldId);
        }
        return false;
    }
    private boolean onChangeDeviceModel(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeviceModelExpanded(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeviceModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the bits inside the same lock lets changes that arrive during the view
            // writes set fresh bits for another pass rather than be lost.
            mDirtyFlags = 0;
        }
        DeviceItem deviceModel = this.deviceModel;
        ObservableBoolean deviceModelExpanded = null;
        boolean deviceModelExpandedGet = false;
        java.lang.String deviceModelTitleGet = null;
        ObservableField deviceModelTitle = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xb is the item, expanded and full-refresh bits; a title-only change (0x4) skips
            // this block and leaves the icon state alone.
            if ((dirtyFlags & 0xbL) != 0) {

                if (deviceModel != null) {
                    // read deviceModel.expanded
                    deviceModelExpanded = deviceModel.expanded;
                }
                updateRegistration(1, deviceModelExpanded);


                // A null item or null expanded field leaves the value at false, so statusIcon is
                // deselected.
                if (deviceModelExpanded != null) {
                    // read deviceModel.expanded.get()
                    deviceModelExpandedGet = deviceModelExpanded.get();
                }
            }
        }
        // 0xd is the item, title and full-refresh bits; for example an expanded change (0x2) skips
        // it and the text is not rewritten.
        if ((dirtyFlags & 0xdL) != 0) {

                if (deviceModel != null) {
                    // read deviceModel.title
                    deviceModelTitle = deviceModel.title;
                }
                // Re-registering slot 2 each time keeps the listener on the title field of the
                // current item after the item is replaced.
                updateRegistration(2, deviceModelTitle);


                if (deviceModelTitle != null) {
                    // read deviceModel.title.get()
                    deviceModelTitleGet = (String) deviceModelTitle.get();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.statusIcon.setSelected(deviceModelExpandedGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.deviceNameText, deviceModelTitleGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deviceModel
        flag 1 (0x2L): deviceModel.expanded
        flag 2 (0x4L): deviceModel.title
        flag 3 (0x8L): null
    flag mapping end*/
}
