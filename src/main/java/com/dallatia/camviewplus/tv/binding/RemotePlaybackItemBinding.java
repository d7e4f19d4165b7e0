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
        , ImageView thumbnailView
        , ImageView playIcon
        , ImageView deleteIcon
        , TextView labelText
        ) {
        // Reserves six observable field slots, ids 0 to 5.
        super(bindingComponent, root_, 6);
        this.thumbnailView = thumbnailView;
        this.playIcon = playIcon;
        this.deleteIcon = deleteIcon;
        this.labelText = labelText;
    }
        /**
 * DeviceMenuItem model
 */
    protected DeviceMenuItem cellItem;
        @NonNull
    public final ImageView thumbnailView;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ImageView deleteIcon;
    @NonNull
    public final TextView labelText;
}
