/*
 * Declares the six row views as public final fields, assigned once by the constructor, and the
 * protected deviceModel that the subclass's setVariable writes and its executeBindings reads.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.dallatia.camviewplus.tv.ui.live.DeviceItem;

/**
 * Holds the device row views and the live DeviceItem variable that DeviceLiveBinding fills and
 * binds.
 */
public abstract class DeviceLiveBindingBase extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.Button startLiveButton;
    @NonNull
    public final android.widget.CheckBox deviceSelectBox;
    @NonNull
    public final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.ImageView deviceIcon;
    @NonNull
    public final android.widget.ImageView statusIcon;
    @NonNull
    public final android.widget.TextView deviceNameText;
    // variables
    protected DeviceItem deviceModel;

    /**
     * The argument order must match the casts in DeviceLiveBinding, since each view is passed
     * positionally from a different bindings slot.
     */
    protected DeviceLiveBindingBase(DataBindingComponent _bindingComponent, View _root, android.widget.Button startLiveButton
        , android.widget.CheckBox deviceSelectBox
        , android.support.constraint.ConstraintLayout rootLayout
        , android.widget.ImageView deviceIcon
        , android.widget.ImageView statusIcon
        , android.widget.TextView deviceNameText
    ) {
        // The 3 is the number of observer slots, matching slots 0 to 2 used for the item, its
        // expanded flag and its title.
        super(_bindingComponent, _root, 3);
        this.startLiveButton = startLiveButton;
        this.deviceSelectBox = deviceSelectBox;
        this.rootLayout = rootLayout;
        this.deviceIcon = deviceIcon;
        this.statusIcon = statusIcon;
        this.deviceNameText = deviceNameText;
    }
}
