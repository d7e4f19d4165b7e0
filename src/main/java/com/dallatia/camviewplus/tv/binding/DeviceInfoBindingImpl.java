/*
 * Fills a device detail panel from an OnlineDeviceItemViewModel and keeps it current as the
 * model's five ObservableField<String> values change. setVariable stores the model and
 * invalidateAll marks everything stale; each then requests a rebind, after which the library calls
 * executeBindings. executeBindings registers a listener slot for each field, so a later change
 * arrives in onFieldChange, which sets that field's dirty bit and causes another pass that
 * rewrites only the affected TextView. dirtyFlags is the shared state, and every writer changes it
 * under the object's lock.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.devices.OnlineDeviceItemViewModel;

public final class DeviceInfoBindingImpl extends DeviceInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the five label views and the guideline to binding slots 6 to 11; slots 0 to 5 are
        // the root and the value texts, which mapBindings finds through their layout tags instead
        // of by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 6);
        sViewsWithIds.put(R.id.tv_text_dev_name, 7);
        sViewsWithIds.put(R.id.tv_text_dev_type, 8);
        sViewsWithIds.put(R.id.tv_text_dev_id, 9);
        sViewsWithIds.put(R.id.tv_text_dev_ip, 10);
        sViewsWithIds.put(R.id.tv_text_dev_port, 11);
    }

    // Bits 0x1..0x10 follow the five observable fields, 0x20 the view model, 0x40 a full rebind.
    private long dirtyFlags = -1;

    public DeviceInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // 12 is the size of the slot array, covering slots 0 through 11.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds)
        );
    }

    private DeviceInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot order differs from parameter order: for instance idText comes from slot 1 and
        // portText from slot 2, while nameLabel comes from slot 7.
        super(bindingComponent, view, (Guideline) bindings[6], (ConstraintLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[5], (TextView) bindings[2], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[7], (TextView) bindings[11], (TextView) bindings[8]
        );
        // Clears the tags mapBindings used to locate the root and the value views.
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.typeText.setTag(null);
        this.idText.setTag(null);
        this.ipText.setTag(null);
        this.portText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 64 is the full-rebind bit 0x40, which every mask in executeBindings includes, so one
            // pass refreshes all five texts.
            dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet;
        // 9 is this layout's id for the view model variable; any other id returns false so a
        // caller can tell the variable does not belong to this binding.
        if (9 == variableId) {
            this.deviceViewModel = (OnlineDeviceItemViewModel) value;
            synchronized (this) {
                // Bit 0x20 is part of every field mask, so a new model refreshes all five texts
                // and re-registers all five slots.
                dirtyFlags |= 32;
            }
            notifyPropertyChanged(9);
            super.requestRebind();
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 deviceType,
        // 1 address, 2 p2pId, 3 deviceName, 4 port. Returning true lets the library schedule a
        // rebind; false ignores the event.
        switch (localFieldId) {
            case 0:
                return onTypeChanged(fieldId);
            case 1:
                return onAddressChanged(fieldId);
            case 2:
                return onIdChanged(fieldId);
            case 3:
                return onNameChanged(fieldId);
            case 4:
                return onPortChanged(fieldId);
            default:
                return false;
        }
    }

    private boolean onTypeChanged(int fieldId) {
        // fieldId 0 is the whole-value change that ObservableField.set reports; any other id is
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onAddressChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onIdChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onNameChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onPortChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear the bits under the lock, so a change arriving while views are
            // being written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OnlineDeviceItemViewModel deviceViewModel = this.deviceViewModel;
        String textDeviceViewModel9 = null;
        String textDeviceViewModel2 = null;
        String textDeviceViewModel8 = null;
        String textDeviceViewModel3 = null;
        String textDeviceViewModel5 = null;

        if ((dirtyFlags & 0x7fL) != 0) {

            // Each field block runs when its own bit, the model bit 0x20 or the full bit 0x40 is
            // set; for example a deviceType change sets 0x1, and 0x1 & 0x61 is non-zero while
            // every other mask gives zero.
            if ((dirtyFlags & 0x61L) != 0) {
                android.databinding.ObservableField<String> textDeviceViewModel = null;
                if (deviceViewModel != null) {
                    textDeviceViewModel = deviceViewModel.deviceType;
                }
                // Re-points slot 0 at the current model's field, dropping the listener on any
                // previous one; with a null model the slot is unregistered and the text becomes
                // null.
                updateRegistration(0, textDeviceViewModel);

                if (textDeviceViewModel != null) {
                    textDeviceViewModel9 = textDeviceViewModel.get();
                }
            }
            // The address field is what ipText shows, and p2pId below feeds idText.
            if ((dirtyFlags & 0x62L) != 0) {
                android.databinding.ObservableField<String> textDeviceViewModel4 = null;
                if (deviceViewModel != null) {
                    textDeviceViewModel4 = deviceViewModel.address;
                }
                updateRegistration(1, textDeviceViewModel4);

                if (textDeviceViewModel4 != null) {
                    textDeviceViewModel2 = textDeviceViewModel4.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                android.databinding.ObservableField<String> textDeviceViewModel7 = null;
                if (deviceViewModel != null) {
                    textDeviceViewModel7 = deviceViewModel.p2pId;
                }
                updateRegistration(2, textDeviceViewModel7);

                if (textDeviceViewModel7 != null) {
                    textDeviceViewModel8 = textDeviceViewModel7.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                android.databinding.ObservableField<String> textDeviceViewModel6 = null;
                if (deviceViewModel != null) {
                    textDeviceViewModel6 = deviceViewModel.deviceName;
                }
                updateRegistration(3, textDeviceViewModel6);

                if (textDeviceViewModel6 != null) {
                    textDeviceViewModel3 = textDeviceViewModel6.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                android.databinding.ObservableField<String> textDeviceViewModel1 = null;
                if (deviceViewModel != null) {
                    textDeviceViewModel1 = deviceViewModel.port;
                }
                updateRegistration(4, textDeviceViewModel1);

                if (textDeviceViewModel1 != null) {
                    textDeviceViewModel5 = textDeviceViewModel1.get();
                }
            }
        }
        // The setText calls reuse the masks above, so a view is written only when the value read
        // for it was refreshed in this pass.
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, textDeviceViewModel3);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.typeText, textDeviceViewModel9);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.idText, textDeviceViewModel8);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.ipText, textDeviceViewModel2);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.portText, textDeviceViewModel5);
        }
    }
}
