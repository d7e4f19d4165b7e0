/*
 * Wires a PtzControlHandler to a direction pad. Eight RepeatImageView buttons share the handler's
 * directionListener, and an auto-scan CheckBox gets a click listener that toggles scanning.
 * setModel sets dirty bit 1 and invalidateAll sets bit 2, and each requests a rebind.
 * executeBindings takes and clears the bits and, if either is set, reassigns all listeners from
 * the current handler. Field changes never trigger a rebind, because no fields are observed.
 */
package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.BR;
import com.dallatia.camviewplus.uisdk.ptz.PtzControlHandler;
import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;

public final class PtzDirectionBindingImpl extends PtzDirectionBinding  {
    @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * The three row layouts are found by id and placed in slots 10 to 12; no listeners are bound
     * to them here.
     */
    @Nullable private static final SparseIntArray VIEWS_WITH_IDS= new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.ll_top, 10);
        VIEWS_WITH_IDS.put(R.id.ll_middle, 11);
        VIEWS_WITH_IDS.put(R.id.ll_bottom, 12);
    }
    /**
     * Created on the first bind that has a model, then reused; later binds only update its
     * ptzControl reference.
     */
    private AutoScanClickListener autoScanAndroidViewViewOnClickListenerNull;
    private long dirtyFlags = -1L;

    public PtzDirectionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,  @NonNull View root_) {
        // 13 view slots: the nine bound views at 0 to 9 plus the three id-mapped rows.
        this(bindingComponent, root_, mapBindings(bindingComponent, root_, 13, INCLUDES, VIEWS_WITH_IDS));
    }

    private PtzDirectionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root_, Object[] bindings_) {
        // Slot order is not view order. For example down is 8, left up 1, and the root layout
        // 0.
        super(bindingComponent, root_, (RepeatImageView) bindings_[8], (RepeatImageView) bindings_[4], (RepeatImageView) bindings_[7], (RepeatImageView) bindings_[1], (CheckBox) bindings_[5], (RepeatImageView) bindings_[6], (RepeatImageView) bindings_[9], (RepeatImageView) bindings_[3], (RepeatImageView) bindings_[2], (LinearLayout) bindings_[10], (LinearLayout) bindings_[11], (LinearLayout) bindings_[12], (RelativeLayout) bindings_[0]);
        downButton.setTag(null);
        leftButton.setTag(null);
        leftDownButton.setTag(null);
        leftUpButton.setTag(null);
        autoScanCheck.setTag(null);
        rightButton.setTag(null);
        rightDownButton.setTag(null);
        rightUpButton.setTag(null);
        upButton.setTag(null);
        rootLayout.setTag(null);
        setRootTag(root_);
        // Schedules the first bind. Bit 2 makes executeBindings run even with no model set, which
        // leaves every listener null.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with bit 2, which lies in the mask 3 that executeBindings
            // tests.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId_, @Nullable Object value_) {
        boolean variableSet_ = true;
        if (BR.model == variableId_) {
            setModel((PtzControlHandler) value_);
        } else {
            variableSet_ = false;
        }
        return variableSet_;
    }


    @Override
    public final boolean onFieldChange(int localFieldId_, Object object, int fieldId_) {
        // No local field ids exist in this binding, so every callback reports no change.
        return false;
    }


    @Override
    public final void setModel(@Nullable PtzControlHandler object) {
        this.ptzControl = object;
        synchronized (this) {
            // Bit 1 makes the next executeBindings reassign every listener from this handler.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }



    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PtzControlHandler model = this.ptzControl;
        RepeatImageView.RepeatListener directionAndroidDatabindingViewRepeatRepeatListenerNull = null;
        AutoScanClickListener autoScanAndroidViewViewOnClickListenerNull= null;

        // With a null model both listeners stay null, so the assignments below clear the listeners
        // on all buttons and on the checkbox.
        if ((dirtyFlags & 3L) != 0) {
            if (model != null) {
                AutoScanClickListener autoScanClickListener = this.autoScanAndroidViewViewOnClickListenerNull;
                if (autoScanClickListener == null) {
                    autoScanClickListener = new AutoScanClickListener();
                    this.autoScanAndroidViewViewOnClickListenerNull = autoScanClickListener;
                }
                // Points the cached listener at the current model, so a model swap takes effect
                // without creating a new listener.
                autoScanClickListener.ptzControl = model;
                if(model != null) {
                    autoScanAndroidViewViewOnClickListenerNull = autoScanClickListener;
                }
                directionAndroidDatabindingViewRepeatRepeatListenerNull = model.directionListener;
            }
        }




        if ((dirtyFlags & 3L) != 0) {
            // Every direction button receives the same directionListener.
            this.downButton.setRepeatListener(directionAndroidDatabindingViewRepeatRepeatListenerNull);
            this.leftButton.setRepeatListener(directionAndroidDatabindingViewRepeatRepeatListenerNull);
            this.leftDownButton.setRepeatListener(directionAndroidDatabindingViewRepeatRepeatListenerNull);
            this.leftUpButton.setRepeatListener(directionAndroidDatabindingViewRepeatRepeatListenerNull);
            this.autoScanCheck.setOnClickListener(autoScanAndroidViewViewOnClickListenerNull);
            this.rightButton.setRepeatListener(directionAndroidDatabindingViewRepeatRepeatListenerNull);
            this.rightDownButton.setRepeatListener(directionAndroidDatabindingViewRepeatRepeatListenerNull);
            this.rightUpButton.setRepeatListener(directionAndroidDatabindingViewRepeatRepeatListenerNull);
            this.upButton.setRepeatListener(directionAndroidDatabindingViewRepeatRepeatListenerNull);
        }

    }


    /**
     * Toggles auto scan from the handler's stored autoScanOn state rather than the checkbox's
     * checked state. When autoScanOn is false it sets it true and sends start; otherwise it sets
     * it false and sends stop, with the handler's step in both commands.
     */
    public static final class AutoScanClickListener implements android.view.View.OnClickListener {
        PtzControlHandler ptzControl;

        @Override
        public final void onClick(android.view.View view) {
            PtzControlHandler ptzControl = this.ptzControl;
            // A click from any view that is not a CheckBox does nothing.
            if (view instanceof CheckBox) {
                    if (!ptzControl.state.autoScanOn.get()) {
                        ptzControl.state.autoScanOn.set(true);
                        ptzControl.listener.sendCommand("auto scan", ptzControl.step, "start");
                    } else {
                        ptzControl.state.autoScanOn.set(false);
                        ptzControl.listener.sendCommand("auto scan", ptzControl.step, "stop");
                    }
                }


        }
    }
}
