/*
 * Holds the four channel row views and the ChannelItem variable that ChannelLiveBinding fills in
 * and binds; the views are final and set once by the constructor.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.dallatia.camviewplus.tv.ui.live.ChannelItem;

public abstract class ChannelLiveBindingBase extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.Button startLiveButton;
    @NonNull
    public final android.widget.CheckBox channelSelectBox;
    @NonNull
    public final android.widget.ImageView channelIcon;
    @NonNull
    public final android.widget.TextView channelNameText;
    // variables
    protected ChannelItem channelModel;

    protected ChannelLiveBindingBase(DataBindingComponent _bindingComponent, View _root, android.widget.Button startLiveButton
        , android.widget.CheckBox channelSelectBox
        , android.widget.ImageView channelIcon
        , android.widget.TextView channelNameText
    ) {
        // The 2 is the number of observer slots the binding can hold, matching slots 0 and 1 used
        // by the title and the item in ChannelLiveBinding.
        super(_bindingComponent, _root, 2);
        this.startLiveButton = startLiveButton;
        this.channelSelectBox = channelSelectBox;
        this.channelIcon = channelIcon;
        this.channelNameText = channelNameText;
    }
}
