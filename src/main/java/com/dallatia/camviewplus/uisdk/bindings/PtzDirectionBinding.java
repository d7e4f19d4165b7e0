/*
 * Holds the thirteen views of the direction pad as public final fields set once by the
 * constructor, plus the ptzControl model slot that a subclass fills in setModel. These are eight
 * RepeatImageViews, the auto-scan CheckBox, three row LinearLayouts and the RelativeLayout root.
 */
package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dallatia.camviewplus.uisdk.ptz.PtzControlHandler;
import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;

/**
 * Base binding for the eight direction buttons and the auto-scan checkbox. Subclasses wire
 * them to a PtzControlHandler model. The 0 means no observable fields are tracked, so updates come
 * only from setModel.
 */
public abstract class PtzDirectionBinding extends ViewDataBinding {
    // variables
    protected PtzControlHandler ptzControl;
    // views
    @NonNull public final RepeatImageView downButton;
    @NonNull public final RepeatImageView leftButton;
    @NonNull public final RepeatImageView leftDownButton;
    @NonNull public final RepeatImageView leftUpButton;
    @NonNull public final CheckBox autoScanCheck;
    @NonNull public final RepeatImageView rightButton;
    @NonNull public final RepeatImageView rightDownButton;
    @NonNull public final RepeatImageView rightUpButton;
    @NonNull public final RepeatImageView upButton;
    /**
     * The three row layouts and the root get no listener from the binding and are exposed only as
     * views.
     */
    @NonNull public final LinearLayout topLayout;
    @NonNull public final LinearLayout middleLayout;
    @NonNull public final LinearLayout bottomLayout;
    @NonNull public final RelativeLayout rootLayout;

    /**
     * Arguments are stored in declaration order with no checks, so the subclass must pass each
     * view cast from the right mapped slot. The 0 given to super is the count of observed fields.
     */
    protected PtzDirectionBinding(android.databinding.DataBindingComponent bindingComponent, View root_, RepeatImageView downButton, RepeatImageView leftButton, RepeatImageView leftDownButton, RepeatImageView leftUpButton, CheckBox autoScanCheck, RepeatImageView rightButton, RepeatImageView rightDownButton, RepeatImageView rightUpButton, RepeatImageView upButton, LinearLayout topLayout, LinearLayout middleLayout, LinearLayout bottomLayout, RelativeLayout rootLayout) {
        super(bindingComponent, root_, 0);
        this.downButton = downButton;
        this.leftButton = leftButton;
        this.leftDownButton = leftDownButton;
        this.leftUpButton = leftUpButton;
        this.autoScanCheck = autoScanCheck;
        this.rightButton = rightButton;
        this.rightDownButton = rightDownButton;
        this.rightUpButton = rightUpButton;
        this.upButton = upButton;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
        this.rootLayout = rootLayout;
    }

    /**
     * In the shown implementation this stores the model and requests a rebind. A null model is
     * allowed and detaches the buttons' listeners on the next pass.
     */
    public abstract void setModel(@Nullable PtzControlHandler model);
}
