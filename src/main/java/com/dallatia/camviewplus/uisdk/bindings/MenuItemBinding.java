package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.uisdk.menu.MenuItem;

/**
 * Base binding for one menu row: a name label, a status icon and a select icon. The 3 passed up
 * matches the three observed fields that MenuItemBindingImpl handles as local ids 0, 1 and 2.
 */
public abstract class MenuItemBinding extends ViewDataBinding {
    // variables
    protected MenuItem item;
    // views
    @NonNull public final TextView statusText;
    @NonNull public final ImageView statusIcon;
    @NonNull public final ImageView selectIcon;

    protected MenuItemBinding(android.databinding.DataBindingComponent bindingComponent, View root_, TextView statusText, ImageView statusIcon, ImageView selectIcon) {
        super(bindingComponent, root_, 3);
        this.statusText = statusText;
        this.statusIcon = statusIcon;
        this.selectIcon = selectIcon;
    }
}
