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
 * Base binding for the preset edit panel: start and stop buttons, a text field and up, down and
 * left repeat buttons. The 0 means no observable fields are tracked.
 */
public abstract class PtzPresetBinding extends ViewDataBinding {
    // variables
    protected PtzControlHandler ptzControl;
    // views
    @NonNull public final Button startButton;
    @NonNull public final Button stopButton;
    @NonNull public final RSTvEditText textEdit;
    @NonNull public final RepeatImageView upButton;
    @NonNull public final RepeatImageView downButton;
    @NonNull public final RepeatImageView leftButton;
    @NonNull public final ConstraintLayout controlLayout;

    protected PtzPresetBinding(android.databinding.DataBindingComponent bindingComponent, View root_, Button startButton, Button stopButton, RSTvEditText textEdit, RepeatImageView upButton, RepeatImageView downButton, RepeatImageView leftButton, ConstraintLayout controlLayout) {
        super(bindingComponent, root_, 0);
        this.startButton = startButton;
        this.stopButton = stopButton;
        this.textEdit = textEdit;
        this.upButton = upButton;
        this.downButton = downButton;
        this.leftButton = leftButton;
        this.controlLayout = controlLayout;
    }

    public abstract void setModel(@Nullable PtzControlHandler model);
}
