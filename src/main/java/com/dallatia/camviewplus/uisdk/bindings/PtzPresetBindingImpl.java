/*
 * Binds a PtzControlHandler to the preset panel in two directions. The model's presetId and
 * directionListener flow into the text field and the three repeat buttons, and edits in the text
 * field flow back into presetId. The start and stop buttons each hold an IndexClickListener with a
 * fixed index that calls onItemClick here, which sends a "scan line" start or stop command. In
 * executeBindings, dirtyFlags bit 1 (model change) and bit 2 (full rebind) decide which views are
 * refreshed.
 */
package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import com.dallatia.camviewplus.uisdk.BR;
import com.dallatia.camviewplus.uisdk.click.IndexClickListener;
import com.dallatia.camviewplus.uisdk.ptz.PtzControlHandler;
import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;
import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;

public final class PtzPresetBindingImpl extends PtzPresetBinding implements IndexClickListener.IndexClickCallback {
    @Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable private static final SparseIntArray VIEWS_WITH_IDS = null;
    /**
     * Created once in the constructor and attached only on a full rebind. They call onItemClick
     * with a fixed index instead of holding the model, so a model swap needs no re-attach.
     */
    @Nullable private final android.view.View.OnClickListener stopAndroidViewViewOnClickListenerNull;
    @Nullable private final android.view.View.OnClickListener startAndroidViewViewOnClickListenerNull;
    /**
     * Writes user edits in the text field back to the model's presetId. When no model is set,
     * edits are dropped.
     */
    private android.databinding.InverseBindingListener textEdittextAttrChanged = new android.databinding.InverseBindingListener() {

        @Override
        public final void onChange() {
            // Reads the field's text as a String at each change and copies it into the model as
            // is, so an emptied field stores an empty presetId.
            String textEditGetTextToStringJavaLangString = android.databinding.adapters.TextViewBindingAdapter.getTextString(textEdit);

                    PtzControlHandler ptzControl = PtzPresetBindingImpl.this.ptzControl;
                    boolean ptzControlJavaLangObjectNull = false;



                    ptzControlJavaLangObjectNull = (ptzControl) != (null);
                    if (ptzControlJavaLangObjectNull) {




                        // The model is read at change time, so edits go to whichever handler is
                        // current. A later setModel makes the field show that handler's presetId
                        // instead.
                        ptzControl.presetId = textEditGetTextToStringJavaLangString;
                    }
        }
    };
    /**
     * Starts at -1 so every bit reads as dirty, but the constructor's invalidateAll replaces it
     * with 2 before any rebind can run.
     */
    private long dirtyFlags = -1L;

    private PtzPresetBindingImpl(android.databinding.DataBindingComponent bindingComponent,  View root_, Object[] bindings_) {
        // Layout slot order: 0 layout, 1 text field, 2 up, 3 down, 4 left, 5 start, 6 stop.
        super(bindingComponent, root_, (Button) bindings_[5], (Button) bindings_[6], (RSTvEditText) bindings_[1], (RepeatImageView) bindings_[2], (RepeatImageView) bindings_[3], (RepeatImageView) bindings_[4], (ConstraintLayout) bindings_[0]);
        startButton.setTag(null);
        stopButton.setTag(null);
        textEdit.setTag(null);
        presetAddButton.setTag(null);
        presetDeleteButton.setTag(null);
        presetJumpButton.setTag(null);
        controlLayout.setTag(null);
        setRootTag(root_);
        // Both listeners are final and must exist before invalidateAll() requests the first full rebind, which
        // attaches them under bit 2. Index 1 is start and index 2 is stop in onItemClick.
        stopAndroidViewViewOnClickListenerNull = new IndexClickListener(this, 2);
        startAndroidViewViewOnClickListenerNull = new IndexClickListener(this, 1);
        invalidateAll();
    }

    public PtzPresetBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,  @NonNull View root_) {
        // Seven slots are mapped, and no view is looked up by id or included, so both tables are
        // null.
        this(bindingComponent, root_, mapBindings(bindingComponent, root_, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Full rebind. Bit 2 attaches the click and text-change listeners. It is also inside
            // mask 3, so the preset text and repeat listeners refresh.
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
            // Only the model id (2) is handled. Other ids return false, telling the caller the
            // variable is not part of this layout.
            setModel((PtzControlHandler) value_);
        } else {
            variableSet_ = false;
        }
        return variableSet_;
    }


    @Override
    public final boolean onFieldChange(int localFieldId_, Object object, int fieldId_) {
        // No field of the handler is observed, so a presetId changed elsewhere in the model shows
        // in the text field only after setModel or invalidateAll.
        return false;
    }


    @Override
    public final void setModel(@Nullable PtzControlHandler object) {
        // Sets bit 1 only, which refreshes the text and repeat listeners but keeps the click and
        // text-change listeners already attached.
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
            // Snapshot-and-clear under the lock, so a setModel during the rebind is applied on the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String ptzControlPresetId = null;
        PtzControlHandler ptzControl = this.ptzControl;
        RepeatImageView.RepeatListener directionAndroidDatabindingViewRepeatRepeatListenerNull = null;

        if ((dirtyFlags & 3L) != 0) {
            if (ptzControl != null) {
                // Both values are taken in the same pass, so the text and the repeat listeners
                // reflect the same handler.
                ptzControlPresetId = ptzControl.presetId;
                directionAndroidDatabindingViewRepeatRepeatListenerNull = ptzControl.directionListener;
            }
        }



        // Only a full rebind sets bit 2, so the click and text listeners are not re-attached on
        // every model change.
        if ((dirtyFlags & 2L) != 0) {
                         this.startButton.setOnClickListener(startAndroidViewViewOnClickListenerNull);
                         this.stopButton.setOnClickListener(stopAndroidViewViewOnClickListenerNull);
                         // Passes only the inverse-binding listener, and the before-, on- and
                         // after-change callback arguments are null.
                         android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(textEdit, null, null, null, textEdittextAttrChanged);
        }
        // A null model clears the text and the three repeat listeners.
        if ((dirtyFlags & 3L) != 0) {
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.textEdit, ptzControlPresetId);
                    this.presetAddButton.setRepeatListener(directionAndroidDatabindingViewRepeatRepeatListenerNull);
                    this.presetDeleteButton.setRepeatListener(directionAndroidDatabindingViewRepeatRepeatListenerNull);
                    this.presetJumpButton.setRepeatListener(directionAndroidDatabindingViewRepeatRepeatListenerNull);
        }
    }
    @Override
    public final void onItemClick(int index_) {
                // Index 1 comes from the start button and 2 from the stop button. Any other index
                // returns without sending.
                switch(index_) {
            case 1: {



                        boolean ptzControlJavaLangObjectNull = false;
                        PtzControlHandler ptzControl = this.ptzControl;


                        ptzControlJavaLangObjectNull = (ptzControl) != (null);
                        // A click with no model set sends nothing. No state is flipped here,
                        // unlike auto-scan, and each click sends a command with the model's
                        // current step.
                        if (ptzControlJavaLangObjectNull) {


                                ptzControl.listener.sendCommand("scan line", ptzControl.step, "start" );

                        }



                return;
            }
            case 2: {
                        boolean ptzControlJavaLangObjectNull = false;
                        PtzControlHandler ptzControl = this.ptzControl;


                        ptzControlJavaLangObjectNull = (ptzControl) != (null);
                        if (ptzControlJavaLangObjectNull) {


                // Uses the same command name as start and differs only in the last argument,
                // "stop".
                ptzControl.listener.sendCommand("scan line", ptzControl.step, "stop" );
                        }



                return;
            }

        }
        return;
    }
}
