package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.uisdk.menu.MenuItem;

/**
 * Base binding for one menu row: a name label, a sub-menu arrow and a select icon. The 3 passed up
 * matches the three observed fields that MenuItemBindingImpl handles as local ids 0, 1 and 2.
 */
public abstract class MenuItemBinding extends ViewDataBinding {
    // variables
    protected MenuItem item;
    // views
    @NonNull public final TextView nameText;
    @NonNull public final ImageView subMenuArrow;
    @NonNull public final ImageView selectIcon;

    protected MenuItemBinding(android.databinding.DataBindingComponent bindingComponent, View root_, TextView nameText, ImageView subMenuArrow, ImageView selectIcon) {
        super(bindingComponent, root_, 3);
        this.nameText = nameText;
        this.subMenuArrow = subMenuArrow;
        this.selectIcon = selectIcon;
    }
}
