/*
 * Binds one row of a device list: it shows an RSDevice's name and port, a DeviceModel's address
 * and a status dot, and routes three button clicks to a DeviceListenerHolder. setVariable stores
 * the three variables; executeBindings reads them, registers listeners on the device and on its
 * name, port and connection fields, and writes only the views whose dirty bits are set. Text edits
 * flow back through the three InverseBindingListener fields, and each click reaches select through
 * an ItemClickListener carrying a fixed id. dirtyFlags is shared between the writers and
 * executeBindings and is changed under the object's lock.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.click.ItemClickListener;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.devices.DeviceListenerHolder;

public final class DeviceItemBindingImpl extends DeviceActionBinding implements ItemClickListener.PositionSelector {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Gives slots 8 to 11 to two label texts, the QR code image and the guideline, which the
        // layout finds by id; slots 0 to 7 are the root and the views that carry bindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_dev_name_text, 8);
        sViewsWithIds.put(R.id.tv_dev_ip_id_text, 9);
        sViewsWithIds.put(R.id.iv_device_qr_code, 10);
        sViewsWithIds.put(R.id.guideline_vertical, 11);
    }

    /**
     * Copies nameText back into device.deviceName after a text edit; with no device or no name
     * field the edit is dropped. Setting the field notifies slot 3 once it is registered, which
     * schedules a rebind.
     */
    private android.databinding.InverseBindingListener deviceNameCallback = new android.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            String nameString = TextViewBindingAdapter.getTextString(nameText);
            RSDevice device = DeviceItemBindingImpl.this.device;
            boolean nonNull1 = device != null;
            if (nonNull1) {
                android.databinding.ObservableField<String> observableField = device.deviceName;
                boolean nonNull2 = observableField != null;
                if (nonNull2) {
                    observableField.set(nameString);
                }
            }
        }
    };
    /**
     * Copies the type view's text into deviceModel.address. That is a plain field, so nothing
     * is notified and no rebind follows.
     */
    private android.databinding.InverseBindingListener deviceIpCallback = new android.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            String ipString = TextViewBindingAdapter.getTextString(typeText);
            DeviceModel deviceModel = DeviceItemBindingImpl.this.deviceModel;
            boolean nonNull1 = deviceModel != null;
            if (nonNull1) {
                deviceModel.address = ipString;
            }
        }
    };
    /**
     * Same pattern for the port: portText goes into device.devicePort, which is watched through
     * slot 0.
     */
    private android.databinding.InverseBindingListener devicePortCallback = new android.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            String portString = TextViewBindingAdapter.getTextString(portText);
            RSDevice device = DeviceItemBindingImpl.this.device;
            boolean nonNull1 = device != null;
            if (nonNull1) {
                android.databinding.ObservableField<String> observableField = device.devicePort;
                boolean nonNull2 = observableField != null;
                if (nonNull2) {
                    observableField.set(portString);
                }
            }
        }
    };
    // Bits: 0x1 port field, 0x2 device, 0x4 connection state, 0x8 name field,
    // 0x10 device model, 0x20 view model, 0x40 full rebind.
    private long dirtyFlags = -1L;
    /**
     * Kept here because the parent constructor call does not receive the root; it comes from slot
     * 0.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * The three click listeners are built once in the constructor and attached only on a full
     * rebind.
     */
    @Nullable
    private final View.OnClickListener mDeleteListener;
    @Nullable
    private final View.OnClickListener mEditListener;
    @Nullable
    private final View.OnClickListener mSelectListener;

    public DeviceItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds)
        );
    }

    private DeviceItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (Button) bindings[6], (Button) bindings[5], (Button) bindings[7], (Guideline) bindings[11], (ImageView) bindings[10], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[9], (TextView) bindings[1], (TextView) bindings[8], (ImageView) bindings[3]
        );
        // Clears the tags mapBindings used to find the buttons, root, texts and status icon.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.typeText.setTag(null);
        this.portText.setTag(null);
        this.statusIcon.setTag(null);
        setRootTag(view);
        // The ids 2, 3 and 1 are the cases select switches on, so changing one here needs the
        // matching case there.
        this.mDeleteListener = new ItemClickListener(this, 2);
        this.mEditListener = new ItemClickListener(this, 3);
        this.mSelectListener = new ItemClickListener(this, 1);
        // Sets the full bit so the first pass attaches listeners and text watchers as well as
        // writing the values.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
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
        boolean variableSet = true;
        // Variable ids: 10 the device, 7 the device model, 2 the listener holder; any other id
        // returns false.
        if (10 == variableId) {
            RSDevice device = (RSDevice) value;
            // The device itself is registered in slot 1, so when it reports a change
            // onDeviceDataChanged sets bit 0x2 and name, port and status are all reread.
            updateRegistration(1, device);
            this.device = device;
            synchronized (this) {
                dirtyFlags |= 2;
            }
            notifyPropertyChanged(10);
            super.requestRebind();
        } else if (7 == variableId) {
            // The model is not observed; a change to its address shows only after this variable is
            // set again or everything is invalidated.
            this.deviceModel = (DeviceModel) value;
            synchronized (this) {
                dirtyFlags |= 16;
            }
            notifyPropertyChanged(7);
            super.requestRebind();
        } else if (2 == variableId) {
            // The holder is read when a click arrives in select, not in executeBindings, so no
            // mask there tests bit 0x20.
            this.viewModel = (DeviceListenerHolder) value;
            synchronized (this) {
                dirtyFlags |= 32;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots: 0 port field, 1 device, 2 connected flag, 3 name field; each handler sets the bit
        // of the same value and accepts only fieldId 0, the whole-value change.
        switch (localFieldId) {
            case 0:
                return onDevicePortChanged(fieldId);
            case 1:
                return onDeviceDataChanged(fieldId);
            case 2:
                return onDeviceConnectedChanged(fieldId);
            case 3:
                return onDeviceNameChanged(fieldId);
        }
        return false;
    }

    private boolean onDevicePortChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onDeviceDataChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onDeviceConnectedChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onDeviceNameChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock so bits set during this pass survive for the next
            // one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RSDevice device = this.device;
        DeviceModel deviceModel = this.deviceModel;
        String textRsDevice52 = null;
        String deviceName = null;
        Drawable drawable = null;
        boolean nullableValueRsDevice48 = false;
        boolean isConnected4 = false;
        int colorThirdButton = 0;

        // 0x4f joins every bit that depends on the device: its name, port and connected fields,
        // the device itself and the full rebind.
        if ((dirtyFlags & 0x4fL) != 0) {

            if ((dirtyFlags & 0x43L) != 0) {
                android.databinding.ObservableField<String> textRsDevice5 = null;
                if (device != null) {
                    textRsDevice5 = device.devicePort;
                }
                // Moves slot 0 onto the current device's port field; a null device leaves the slot
                // unregistered and the port text null.
                updateRegistration(0, textRsDevice5);

                if (textRsDevice5 != null) {
                    textRsDevice52 = textRsDevice5.get();
                }
            }
            if ((dirtyFlags & 0x46L) != 0) {
                android.databinding.ObservableBoolean colorRsDevice7 = null;
                if (device != null) {
                    colorRsDevice7 = device.connected;
                }
                // A null device or flag leaves the value false, so the row shows the disconnected
                // state.
                updateRegistration(2, colorRsDevice7);

                if (colorRsDevice7 != null) {
                    nullableValueRsDevice48 = colorRsDevice7.get();
                }
                if ((dirtyFlags & 0x46L) != 0) {
                    if (nullableValueRsDevice48) {
                        dirtyFlags = dirtyFlags | 256L | 1024L | 4096L;
                    } else {
                        dirtyFlags = dirtyFlags | 128L | 512L | 2048L;
                    }
                }
                android.graphics.drawable.Drawable colorRsDevice = null;
                // Connected gives a green dot and a white, enabled third button; otherwise a red
                // dot and a gray, disabled button. Example: connected flips to true, bit 0x4 is
                // set, 0x46 matches while 0x43, 0x4a and 0x50 do not, so only the button and icon
                // change.
                if (nullableValueRsDevice48) {
                    colorRsDevice = getDrawableFromResource(this.statusIcon, R.drawable.shape_dot_green);
                } else {
                    colorRsDevice = getDrawableFromResource(this.statusIcon, R.drawable.shape_dot_red);
                }

                int colorRsDevice1 = 0;
                if (nullableValueRsDevice48) {
                    colorRsDevice1 = getColorFromResource(this.thirdButton, R.color.white);
                } else {
                    colorRsDevice1 = getColorFromResource(this.thirdButton, R.color.gray);
                }

                isConnected4 = nullableValueRsDevice48;
                drawable = colorRsDevice;
                colorThirdButton = colorRsDevice1;
            }
            if ((dirtyFlags & 0x4aL) != 0) {
                android.databinding.ObservableField<String> textRsDevice4 = null;
                if (device != null) {
                    textRsDevice4 = device.deviceName;
                }
                updateRegistration(3, textRsDevice4);

                if (textRsDevice4 != null) {
                    deviceName = textRsDevice4.get();
                }
            }
        }
        String stringDeviceModel2 = null;
        // The address is a plain field, read only when bit 0x10 or 0x40 is set, and it is shown in
        // typeText.
        if ((dirtyFlags & 0x50L) != 0) {
            if (deviceModel != null) {
                stringDeviceModel2 = deviceModel.address;
            }
        }
        // Only a full rebind attaches listeners, so they are set once after construction or
        // invalidateAll rather than on every value change.
        if ((dirtyFlags & 0x40L) != 0) {
            this.firstButton.setOnClickListener(this.mDeleteListener);
            this.secondButton.setOnClickListener(this.mSelectListener);
            this.thirdButton.setOnClickListener(this.mEditListener);
            // The watchers run the inverse listeners after each text change; the three null
            // arguments add no before, on or after text callbacks.
            TextViewBindingAdapter.setTextWatcher(this.nameText, null, null, null, this.deviceNameCallback);
            TextViewBindingAdapter.setTextWatcher(this.typeText, null, null, null, this.deviceIpCallback);
            TextViewBindingAdapter.setTextWatcher(this.portText, null, null, null, this.devicePortCallback);
        }

        if ((dirtyFlags & 0x46L) != 0) {
            this.thirdButton.setEnabled(isConnected4);
            this.thirdButton.setTextColor(colorThirdButton);
            this.statusIcon.setImageDrawable(drawable);
        }

        if ((dirtyFlags & 0x4aL) != 0) {
            TextViewBindingAdapter.setText(this.nameText, deviceName);
        }

        if ((dirtyFlags & 0x50L) != 0) {
            TextViewBindingAdapter.setText(this.typeText, stringDeviceModel2);
        }

        if ((dirtyFlags & 0x43L) != 0) {
            TextViewBindingAdapter.setText(this.portText, textRsDevice52);
        }
    }

    // Click ids: 1 second button, 2 first button, 3 third button.
    @Override
    public final void select(int position) {
        // Positions other than 1, 2 and 3 do nothing.
        switch (position) {
            case 1: {
                // Select passes the device even when it is null; only a missing holder or listener
                // stops the call.
                DeviceListenerHolder viewModel = this.viewModel;
                RSDevice device = this.device;
                boolean propertyAvailable = viewModel != null;
                if (propertyAvailable) {
                    if (viewModel.listener != null) {
                        viewModel.listener.onSelect(device);
                    }
                }
                return;
            }
            case 2: {
                DeviceListenerHolder viewModel = this.viewModel;
                RSDevice device = this.device;
                boolean propertyAvailable = viewModel != null;
                if (propertyAvailable) {
                    // Logs before the null checks, so the line appears even when no delete
                    // follows.
                    AppLogger.log("DeviceItemViewModel", "======删除设备=====");
                    // Delete, unlike select and edit, requires a non-null device before calling
                    // the listener.
                    if (device != null && viewModel.listener != null) {
                        viewModel.listener.onDelete(device);
                    }
                }
                return;
            }
            case 3: {
                DeviceListenerHolder viewModel = this.viewModel;
                RSDevice device = this.device;
                boolean propertyAvailable = viewModel != null;
                if (propertyAvailable) {
                    if (viewModel.listener != null) {
                        viewModel.listener.onEdit(device);
                    }
                }
            }
        }
    }
}
