/*
 * Declares the binding for the live preview layout: it keeps the LivePreviewController being shown
 * and exposes the progress bar and snapshot image views to callers, while LivePreviewBindingImpl
 * reads the controller's observable fields and writes them into these views.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import com.dallatia.camviewplus.tv.ui.live.LivePreviewController;

public abstract class LivePreviewBinding extends ViewDataBinding {

  protected LivePreviewBinding(DataBindingComponent bindingComponent, View root_
        , ProgressBar progressBar
        , ImageView snapshotView
        ) {
        // Reserves three observable slots, which the subclass fills with loadingVisible,
        // messageText and localRecording.
        super(bindingComponent, root_, 3);
        this.progressBar = progressBar;
        this.snapshotView = snapshotView;
    }
        /**
 * Live preview controller
 */
    @Nullable
    protected LivePreviewController liveItem;
        @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageView snapshotView;

    public abstract void setLiveItem(@Nullable LivePreviewController liveItem);
}
