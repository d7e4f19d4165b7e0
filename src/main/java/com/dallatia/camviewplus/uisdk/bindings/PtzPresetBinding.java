/*
 * Declares the preset panel's view references and the ptzControl model slot. A subclass fills them
 * from mapped layout slots and updates the model through setModel.
 */
package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;

import com.dallatia.camviewplus.uisdk.ptz.PtzControlHandler;
import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;
import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;

/**
 * Base binding for the preset edit panel: start and stop buttons, a text field and add, delete and
 * jump repeat buttons. The 0 means no observable fields are tracked.
 */
public abstract class PtzPresetBinding extends ViewDataBinding {
    // variables
    protected PtzControlHandler ptzControl;
    // views
    @NonNull public final Button startButton;
    @NonNull public final Button stopButton;
    @NonNull public final RSTvEditText textEdit;
    @NonNull public final RepeatImageView presetAddButton;
    @NonNull public final RepeatImageView presetDeleteButton;
    @NonNull public final RepeatImageView presetJumpButton;
    @NonNull public final ConstraintLayout controlLayout;

    /**
     * Each view is stored as passed, so the field a view lands in depends only on argument order
     * in the subclass call. A swapped argument binds listeners to the wrong view without any
     * error.
     */
    protected PtzPresetBinding(android.databinding.DataBindingComponent bindingComponent, View root_, Button startButton, Button stopButton, RSTvEditText textEdit, RepeatImageView presetAddButton, RepeatImageView presetDeleteButton, RepeatImageView presetJumpButton, ConstraintLayout controlLayout) {
        super(bindingComponent, root_, 0);
        this.startButton = startButton;
        this.stopButton = stopButton;
        this.textEdit = textEdit;
        this.presetAddButton = presetAddButton;
        this.presetDeleteButton = presetDeleteButton;
        this.presetJumpButton = presetJumpButton;
        this.controlLayout = controlLayout;
    }

    /**
     * Accepts null, and the shown implementation then clears the text field and detaches the
     * repeat listeners on the next rebind.
     */
    public abstract void setModel(@Nullable PtzControlHandler model);
}
