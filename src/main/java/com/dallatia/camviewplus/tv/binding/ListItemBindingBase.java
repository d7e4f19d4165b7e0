/*
 * Holds the four views of a list row (badge, online icon, checkbox icon and name text) and the
 * RemoteChannelMenuItem they show, for a subclass to bind. Passing 5 reserves observable slots 0
 * to 4, the slots that ChannelItemBinding's onFieldChange dispatches on.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.ui.remoteplayback.RemoteChannelMenuItem;

public abstract class ListItemBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final ImageView onlineIcon;
    @NonNull
    public final ImageView checkboxIcon;
    @NonNull
    public final TextView nameText;

    protected RemoteChannelMenuItem mViewModel;

    protected ListItemBindingBase(DataBindingComponent bindingComponent, View root, ImageView badgeView,
                                  ImageView onlineIcon, ImageView checkboxIcon, TextView nameText) {
        super(bindingComponent, root, 5);
        this.badgeView = badgeView;
        this.onlineIcon = onlineIcon;
        this.checkboxIcon = checkboxIcon;
        this.nameText = nameText;
    }
}
