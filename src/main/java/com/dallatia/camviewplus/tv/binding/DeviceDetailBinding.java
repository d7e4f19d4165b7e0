/*
 * Binds a device detail row to a DeviceImportBean. The bean's type, name, p2p id, port and address
 * fill five text views, and its selected flag drives the checkbox. Changes set bits in dirtyFlags
 * and request a rebind. executeBindings rewrites the texts only when the bean was replaced or
 * everything was invalidated, while the checkbox is rewritten on any change. The bean is the only
 * observable registered, in slot 0, so a new selected value reaches the checkbox only when the
 * bean itself notifies.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportBean;

public final class DeviceDetailBinding extends DeviceDetailBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views with these ids are found by id at indexes 7 to 13, after the seven tagged views at
        // 0 to 6. That gives mapBindings 14 slots in total.
        sViewsWithIds.put(R.id.guideline, 7);
        sViewsWithIds.put(R.id.guideline3, 8);
        sViewsWithIds.put(R.id.tv_text_dev_name, 9);
        sViewsWithIds.put(R.id.tv_text_dev_type, 10);
        sViewsWithIds.put(R.id.tv_text_dev_address, 11);
        sViewsWithIds.put(R.id.tv_text_dev_port, 12);
        sViewsWithIds.put(R.id.tv_text_dev_id, 13);
    }

    /**
     * Bit 0x1 means the bean was set or sent field 0, 0x2 means the bean sent field 6, and 0x4
     * means invalidateAll. The field starts as all ones until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    public DeviceDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private DeviceDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (CheckBox) bindings[6],
                (Guideline) bindings[7],
                (Guideline) bindings[8],
                (ConstraintLayout) bindings[0],
                (TextView) bindings[3],
                (TextView) bindings[5],
                (TextView) bindings[1],
                (TextView) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[11],
                (TextView) bindings[13],
                (TextView) bindings[9],
                (TextView) bindings[12],
                (TextView) bindings[10]);
        // Only the seven tagged views have their tags cleared; the views found by id are left as
        // they are.
        this.checkBox.setTag(null);
        this.rootLayout.setTag(null);
        this.addressText.setTag(null);
        this.idText.setTag(null);
        this.nameText.setTag(null);
        this.portText.setTag(null);
        this.typeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is in both masks (0x7 and 0x5), so the next pass rewrites the checkbox and all
            // five texts.
            dirtyFlags = 0x4;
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
        // Only variable id 3 is accepted. Slot 0 starts listening to the new bean, and bit 0x1
        // rewrites both the texts and the checkbox.
        if (3 == variableId) {
            DeviceImportBean deviceInfo = (DeviceImportBean) variable;
            updateRegistration(0, deviceInfo);
            this.deviceInfo = deviceInfo;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(3);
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
                return onChangeDeviceInfo(fieldId);
        }
        return false;
    }
    /**
     * Field 0 is handled like a new bean. Field 6 sets 0x2, which refreshes only the checkbox.
     * Other ids are ignored and cause no rebind.
     */
    private boolean onChangeDeviceInfo(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 6: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Read and reset as one step under the lock, so a change made during this pass survives
        // for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String deviceInfoType = null;
        String deviceInfoId = null;
        String deviceInfoName = null;
        String deviceInfoAddress = null;
        String deviceInfoPortToString = null;
        boolean deviceInfoSelectedGet = false;
        DeviceImportBean deviceInfo = this.deviceInfo;
        int deviceInfoPort = 0;

        if ((dirtyFlags & 0x7L) != 0) {

                // The text fields only change when the bean itself is replaced or invalidated
                if ((dirtyFlags & 0x5L) != 0) {
                    if (deviceInfo != null) {
                        deviceInfoType = deviceInfo.deviceType;
                        deviceInfoName = deviceInfo.deviceName;
                        deviceInfoId = deviceInfo.p2pId;
                        deviceInfoPort = deviceInfo.port;
                        deviceInfoAddress = deviceInfo.address;
                    }

                    // Computed even for a null bean. In that case the port text reads "0" while
                    // the other texts are cleared.
                    deviceInfoPortToString = String.valueOf(deviceInfoPort);
                }

                // Read on every pass that has any bit set. Example: the bean notifies field 6,
                // giving 0x2; 0x5 does not match, so only this value and the checkbox update.
                if (deviceInfo != null) {
                    deviceInfoSelectedGet = deviceInfo.selected.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, deviceInfoSelectedGet);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.addressText, deviceInfoAddress);
            TextViewBindingAdapter.setText(this.idText, deviceInfoId);
            TextViewBindingAdapter.setText(this.nameText, deviceInfoName);
            TextViewBindingAdapter.setText(this.portText, deviceInfoPortToString);
            TextViewBindingAdapter.setText(this.typeText, deviceInfoType);
        }
    }
}
