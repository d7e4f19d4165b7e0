/*
 * Implements the search screen binding by looking up its twelve child views from layout ids, with
 * a FrameLayout root at slot 0. It keeps a dirty-flag word like the other bindings, but
 * executeBindings only clears it. setDeviceSearchViewModel stores the model without marking
 * anything dirty or requesting a rebind, so this class updates no view from the model.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dallatia.camviewplus.tv.R;

public final class DeviceSearchBindingImpl extends DeviceSearchBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every child view has an id here (slots 1 to 12), so no slot is found by tag and only the
     * root's tag is cleared in the constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_radar_view, 1);
        sViewsWithIds.put(R.id.scan_radar, 2);
        sViewsWithIds.put(R.id.layout_result, 3);
        sViewsWithIds.put(R.id.textView, 4);
        sViewsWithIds.put(R.id.tv_search_result, 5);
        sViewsWithIds.put(R.id.online_recycview, 6);
        sViewsWithIds.put(R.id.layout_result_empty, 7);
        sViewsWithIds.put(R.id.imageView2, 8);
        sViewsWithIds.put(R.id.textView4, 9);
        sViewsWithIds.put(R.id.btn_add_device_manual, 10);
        sViewsWithIds.put(R.id.btn_research_online_device, 11);
        sViewsWithIds.put(R.id.btn_import_device, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public DeviceSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root plus the twelve ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DeviceSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices do not follow the parameter order. Add-manual is slot 10, import is 12 and
        // re-search is 11, so the array index, not the position, decides which view each field
        // gets.
        super(bindingComponent, root
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.support.constraint.ConstraintLayout) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[3]
            , (android.support.constraint.ConstraintLayout) bindings[7]
            , (android.support.v7.widget.RecyclerView) bindings[6]
            , (com.dallatia.camviewplus.uisdk.widget.ScanRadarView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 instead of ORing, which replaces the all-ones starting value. The
                // flag is still cleared on the next pass.
                mDirtyFlags = 0x2L;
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
        // Only id 8 is accepted as the search model. Any other id returns false.
        if (8 == variableId) {
            setDeviceSearchViewModel((com.dallatia.camviewplus.tv.ui.devices.OnlineSearchModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setDeviceSearchViewModel(@Nullable com.dallatia.camviewplus.tv.ui.devices.OnlineSearchModel DeviceSearchViewModel) {
        this.deviceSearchViewModel = DeviceSearchViewModel;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markSearchDirty(fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 sets flag 0x1 and reports true, so a rebind follows. Other field ids leave the
     * flags unchanged.
     */
    private boolean markSearchDirty(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clears all flags without reading them, which is enough to make hasPendingBindings return
        // false after a pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
