/*
 * Drives a device menu row from a DeviceItem: the device name fills label, the online flag sets
 * arrow's selected state, and the checked and selected flags choose one of three checkbox
 * drawables for icon. setVariable stores the view model and flags a rebind, and five observer
 * slots feed onFieldChange, which only sets dirty bits. executeBindings consumes those bits,
 * re-reads just the values whose bits are set and writes only the views that depend on them. All
 * access to mDirtyFlags is synchronized.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.menu.item.DeviceItem;
import com.dallatia.camviewplus.tv.model.data.RSDevice;

public final class DeviceItemBinding extends AbstractSelectableItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, all four views are found through their binding tags, at the slots the
     * constructor casts: 0 root, 1 arrow, 2 icon, 3 label.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public DeviceItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DeviceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[2]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.icon.setTag(null);
        this.root.setTag(null);
        this.arrow.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        // Setting only bit 0x40 passes every mask in executeBindings (0x6a, 0x64, 0x71), so the
        // first pass writes all three views.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
        // The view model itself is not registered as an observer here; only its inner fields get
        // registered during executeBindings, so a new viewModel is seen only through this setter.
        if (5 == variableId) {
            this.viewModel = (DeviceItem) variable;
            synchronized(this) {
                mDirtyFlags |= 0x20L;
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
        // Slot numbers match the updateRegistration calls in executeBindings: 0 selected, 1
        // device, 2 online, 3 deviceName, 4 checked; each handler sets its own bit only for field
        // id 0.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelected(fieldId);
            case 1 :
                return onChangeViewModelDevice(fieldId);
            case 2 :
                return onChangeViewModelOnline(fieldId);
            case 3 :
                return onChangeViewModelDeviceName(fieldId);
            case 4 :
                return onChangeViewModelChecked(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelected(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDevice(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOnline(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceName(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChecked(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
            mDirtyFlags = 0;
        }
        boolean viewModelOnlineGet = false;
        java.lang.String viewModelDeviceDeviceNameGet = null;
        RSDevice viewModelDevice = null;
        ObservableField viewModelDeviceDeviceName = null;
        ObservableField viewModelOnline = null;
        ObservableField viewModelChecked = null;
        ObservableField viewModelSelected = null;
        boolean viewModelCheckedGet = false;
        boolean viewModelSelectedGet = false;
        DeviceItem viewModel = this.viewModel;
        Drawable checkboxDrawable = null;

        // 0x7f covers bits 0 to 6, all the inputs; bits 7 to 10 are set on the local copy only, to
        // steer the drawable choice, and are never stored back to mDirtyFlags.
        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x6a is the viewModel, device, deviceName and full-refresh bits, so a device swap or
            // a name change reloads the name; for example an online change (0x4) skips this block.
            if ((dirtyFlags & 0x6aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.device
                    viewModelDevice = viewModel.device;
                }
                // The device and then its name are registered so that a later swap of either
                // re-runs this block through bit 0x2 or 0x8.
                updateRegistration(1, viewModelDevice);


                if (viewModelDevice != null) {
                    // read viewModel.device.deviceName
                    viewModelDeviceDeviceName = viewModelDevice.deviceName;
                }
                updateRegistration(3, viewModelDeviceDeviceName);


                if (viewModelDeviceDeviceName != null) {
                    // read viewModel.device.deviceName.get()
                    viewModelDeviceDeviceNameGet = (String) viewModelDeviceDeviceName.get();
                }
            }

            if (((dirtyFlags & 0x64L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.online
                    viewModelOnline = viewModel.online;
                }
                updateRegistration(2, viewModelOnline);

                // read viewModel.online.get()
                viewModelOnlineGet = ViewDataBinding.safeUnbox(viewModelOnline != null ? (Boolean) viewModelOnline.get() : null);
            }

            // 0x71 includes the selected bit 0x1, so a change to selected alone still reloads
            // checked first; the selected value only matters when checked is true.
            if (((dirtyFlags & 0x71L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.checked
                    viewModelChecked = viewModel.checked;
                }
                updateRegistration(4, viewModelChecked);

                // read viewModel.checked.get()
                viewModelCheckedGet = ViewDataBinding.safeUnbox(viewModelChecked != null ? (Boolean) viewModelChecked.get() : null);
                if (viewModelCheckedGet) {
                        // Bit 0x400 gates the selected read below; when checked is false the
                        // selected field is neither read nor re-registered.
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        // Worked case: with checked true, selected true picks ic_checkbox_all and selected false
        // picks ic_checkbox_on.
        if ((dirtyFlags & 0x400L) != 0) {

                if (viewModel != null) {
                    // read viewModel.selected
                    viewModelSelected = viewModel.selected;
                }
                updateRegistration(0, viewModelSelected);

                // read viewModel.selected.get()
                viewModelSelectedGet = ViewDataBinding.safeUnbox(viewModelSelected != null ? (Boolean) viewModelSelected.get() : null);
                if (viewModelSelectedGet) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }

                // read (viewModel.selected.get()) ? (@drawable/ic_checkbox_all) : (@drawable/ic_checkbox_on)
            checkboxDrawable = ((viewModelSelectedGet)) ? (getDrawableFromResource(icon, R.drawable.ic_checkbox_all)) : (getDrawableFromResource(icon, R.drawable.ic_checkbox_on));
        }

        // Because 0x400 is only set when checked is true, checkboxDrawable is still null here
        // whenever checked is false, so this step is what gives it a value.
        if ((dirtyFlags & 0x71L) != 0) {

            // an unchecked item always shows the empty checkbox
            if (!viewModelCheckedGet) {
                checkboxDrawable = getDrawableFromResource(icon, R.drawable.ic_checkbox);
            }
        }
        if ((dirtyFlags & 0x71L) != 0) {

            // icon is rewritten whenever checked, selected, the model or the full-refresh bit
            // changed, so the drawable follows the latest pair of flags.
            this.icon.setImageDrawable(checkboxDrawable);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.arrow.setSelected(viewModelOnlineGet);
        }
        if ((dirtyFlags & 0x6aL) != 0) {

            // A null model, device or name leaves the label text null.
            TextViewBindingAdapter.setText(this.label, viewModelDeviceDeviceNameGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.selected
        flag 1 (0x2L): viewModel.device
        flag 2 (0x4L): viewModel.online
        flag 3 (0x8L): viewModel.device.deviceName
        flag 4 (0x10L): viewModel.checked
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): viewModel.selected.get() is false
        flag 8 (0x100L): viewModel.selected.get() is true
        flag 9 (0x200L): viewModel.checked.get() is false
        flag 10 (0x400L): viewModel.checked.get() is true
    flag mapping end*/
}
