/*
 * Declares the binding for a device menu cell: it keeps a DeviceMenuItem and exposes the badge,
 * checkbox, online status icons and name text as public fields. Unlike the other bases here, it
 * declares no abstract setter for its model.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.dallatia.camviewplus.tv.ui.remoteplayback.DeviceMenuItem;

public abstract class RemotePlaybackItemBinding extends ViewDataBinding {

  protected RemotePlaybackItemBinding(DataBindingComponent bindingComponent, View root_
        , ImageView badgeView
        , ImageView checkboxIcon
        , ImageView onlineIcon
        , TextView nameText
        ) {
        // Reserves six observable field slots for a subclass to register.
        super(bindingComponent, root_, 6);
        this.badgeView = badgeView;
        this.checkboxIcon = checkboxIcon;
        this.onlineIcon = onlineIcon;
        this.nameText = nameText;
    }
        /**
 * DeviceMenuItem model
 */
    protected DeviceMenuItem cellItem;
        @NonNull
    public final ImageView badgeView;
    @NonNull
    public final ImageView checkboxIcon;
    @NonNull
    public final ImageView onlineIcon;
    @NonNull
    public final TextView nameText;
}
