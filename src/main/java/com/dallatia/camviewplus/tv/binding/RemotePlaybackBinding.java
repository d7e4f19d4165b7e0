/*
 * Declares the binding for the remote playback layout: it holds the RemotePlaybackViewModel being
 * shown and exposes the channel name, time text and recording mark views as public fields, while
 * RemotePlaybackBindingImpl fills them and the layout's other views from the model.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackViewModel;

public abstract class RemotePlaybackBinding extends ViewDataBinding {

  protected RemotePlaybackBinding(DataBindingComponent bindingComponent, View root_
        , TextView channelNameText
        , TextView timeText
        , ImageView recordingView
        ) {
        // Reserves eleven observable slots, numbered 0 to 10 to match the cases in the subclass's
        // onFieldChange.
        super(bindingComponent, root_, 11);
        this.channelNameText = channelNameText;
        this.timeText = timeText;
        this.recordingView = recordingView;
    }
        /**
 * Remote playback item
 */
    @Nullable
    protected RemotePlaybackViewModel playbackItem;
        @NonNull
    public final TextView channelNameText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ImageView recordingView;

    public abstract void setPlaybackItem(@Nullable RemotePlaybackViewModel playbackItem);
}
