/*
 * Base binding for the PTZ adjust layout. It holds a container and three ZoomFocusView controls,
 * plus the PtzControlHandler model that a subclass receives through setModel.
 */
package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.dallatia.camviewplus.uisdk.ptz.PtzControlHandler;
import com.dallatia.camviewplus.uisdk.ptz.ZoomFocusView;

public abstract class PtzAdjustBinding extends ViewDataBinding {
    // variables
    protected PtzControlHandler ptzControl;
    // views
    @NonNull public final LinearLayout container;
    @NonNull public final ZoomFocusView zoomControl;
    @NonNull public final ZoomFocusView focusControl;
    @NonNull public final ZoomFocusView irisControl;

    protected PtzAdjustBinding(android.databinding.DataBindingComponent bindingComponent, View root_, LinearLayout container, ZoomFocusView zoomControl, ZoomFocusView focusControl, ZoomFocusView irisControl) {
        // Zero observable slots are passed up, so this binding has no observed fields of its own
        // to report changes for.
        super(bindingComponent, root_, 0);
        this.container = container;
        this.zoomControl = zoomControl;
        this.focusControl = focusControl;
        this.irisControl = irisControl;
    }

    public abstract void setModel(@Nullable PtzControlHandler model);
}
