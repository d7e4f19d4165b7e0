/*
 * Holds the icon, arrow, label and root layout of a selectable device row, together with the
 * DeviceItem shown in it; a subclass fills the views from that item.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.menu.item.DeviceItem;

public abstract class AbstractSelectableItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView arrow;
    @NonNull
    public final TextView label;
    protected DeviceItem viewModel;

    protected AbstractSelectableItemBinding(DataBindingComponent _bindingComponent, View _root, ImageView icon, ConstraintLayout root, ImageView arrow, TextView label) {
        // Reserves five observable-field slots that subclasses may register listeners in.
        super(_bindingComponent, _root, 5);
        this.icon = icon;
        this.root = root;
        this.arrow = arrow;
        this.label = label;
    }
}
