/*
 * Holds the three views of a channel row (check icon, layout, name text) and the channel item they
 * show. Subclasses supply the views and fill them from that item.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.menu.item.ChannelItem;

public abstract class AbstractChannelItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView nameText;
    protected ChannelItem channelItem;

    protected AbstractChannelItemBinding(DataBindingComponent _bindingComponent, View _root, ImageView checkIcon, ConstraintLayout container, TextView nameText) {
        // The 3 is the number of observable fields a subclass may watch; ChannelTreeItemBinding
        // uses slots 0, 1 and 2 for the channel name, the channel and the checked flag.
        super(_bindingComponent, _root, 3);
        this.checkIcon = checkIcon;
        this.container = container;
        this.nameText = nameText;
    }
}
