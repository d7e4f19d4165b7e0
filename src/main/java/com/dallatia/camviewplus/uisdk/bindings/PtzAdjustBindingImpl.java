/*
 * Binds a PtzControlHandler model to the zoom, focus and iris rows by handing each ZoomFocusView
 * one of the model's repeat listeners. setModel and invalidateAll mark bits in dirtyFlags and
 * request a rebind. executeBindings later takes those bits and pushes the listeners to the views.
 * Every read and write of dirtyFlags is guarded by the same lock on this instance.
 */
package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dallatia.camviewplus.uisdk.BR;
import com.dallatia.camviewplus.uisdk.ptz.PtzControlHandler;
import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;
import com.dallatia.camviewplus.uisdk.ptz.ZoomFocusView;

public final class PtzAdjustBindingImpl extends PtzAdjustBinding {
    @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable private static final SparseIntArray VIEWS_WITH_IDS = null;
    /**
     * Bit 1 is set when the model changes and bit 2 by a full rebind. Both fall under the mask 3
     * used in executeBindings().
     */
    private long dirtyFlags = -1L;

    public PtzAdjustBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,  @NonNull View root_) {
        // Four slots are mapped from the layout. Both static tables are null because no view is
        // looked up by id and no layout is included.
        this(bindingComponent, root_, mapBindings(bindingComponent, root_, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private PtzAdjustBindingImpl(android.databinding.DataBindingComponent bindingComponent,  View root_,  Object[] bindings_) {
        // Layout slot order: 0 container, 1 zoom, 2 iris, 3 focus. Focus and iris are not in view
        // order.
        super(bindingComponent, root_, (LinearLayout) bindings_[0], (ZoomFocusView) bindings_[1], (ZoomFocusView) bindings_[3], (ZoomFocusView) bindings_[2]);
        // The four views have their tags cleared after mapping, while the root keeps a binding tag
        // through setRootTag.
        container.setTag(null);
        zoomControl.setTag(null);
        focusControl.setTag(null);
        irisControl.setTag(null);
        setRootTag(root_);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Full rebind. Bit 2 lies inside mask 3, so all three listeners are set again.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings, since the
            // constructor's invalidateAll leaves bit 2 set.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId_, @Nullable Object value_) {
        boolean variableSet_ = true;
        // Only the model variable (id 2) is accepted, and any other id returns false and changes
        // nothing. A non-null value that is not a PtzControlHandler throws ClassCastException at
        // this cast.
        if (BR.model == variableId_) {
            setModel((PtzControlHandler) value_);
        } else {
            variableSet_ = false;
        }
        return variableSet_;
    }


    @Override
    public final boolean onFieldChange(int localFieldId_, Object object, int fieldId_) {
        // No observable field is registered, so changes inside the handler go unseen, and only a
        // new setModel call re-applies its listeners.
        return false;
    }


    @Override
    public final void setModel(@Nullable PtzControlHandler object) {
        // The field is written outside the lock, but executeBindings reads it afresh. If several
        // calls come before one rebind, the latest model wins.
        this.ptzControl = object;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }



    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot-and-clear under the lock, so a setModel during the rebind is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PtzControlHandler model = this.ptzControl;
        RepeatImageView.RepeatListener irisAndroidDatabindingViewRepeatRepeatListenerNull = null;
        RepeatImageView.RepeatListener focusAndroidDatabindingViewRepeatRepeatListenerNu = null;
        RepeatImageView.RepeatListener zoomAndroidDatabindingViewRepeatRepeatListenerNul = null;

        // A null model leaves every listener null, which clears what the controls held before.
        if ((dirtyFlags & 3L) != 0) {
            if (model != null) {
                // Listeners are read from the model at rebind time. A listener field replaced on
                // the same handler after this pass is not picked up until the next setModel or
                // invalidateAll.
                irisAndroidDatabindingViewRepeatRepeatListenerNull = model.irisListener;
                focusAndroidDatabindingViewRepeatRepeatListenerNu = model.focusListener;
                zoomAndroidDatabindingViewRepeatRepeatListenerNul = model.zoomListener;
            }
        }




        if ((dirtyFlags & 3L) != 0) {
            this.zoomControl.setRepeatListener(zoomAndroidDatabindingViewRepeatRepeatListenerNul);
            this.focusControl.setRepeatListener(focusAndroidDatabindingViewRepeatRepeatListenerNu);
            this.irisControl.setRepeatListener(irisAndroidDatabindingViewRepeatRepeatListenerNull);
        }

    }



}
