/*
 * Declares the live view screen's handles: a content frame, left, center and right frames, and a
 * status text. LiveLayoutBindingImpl supplies the views and implements setLiveViewModel to hold
 * the LiveViewModel.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.ui.live.LiveViewModel;

public abstract class LiveLayoutBinding extends ViewDataBinding {
  protected LiveViewModel liveViewModel;
   @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final FrameLayout centerFrame;
    @NonNull
    public final FrameLayout leftFrame;
    @NonNull
    public final FrameLayout rightFrame;
   @NonNull
   public final TextView statusText;

  protected LiveLayoutBinding(DataBindingComponent _bindingComponent, View _root
    , FrameLayout contentFrame
    , FrameLayout centerFrame
    , FrameLayout leftFrame
    , FrameLayout rightFrame
    , TextView statusText
  ) {
    // Two observed-field slots are reserved: the implementation watches both the model itself and
    // its pageText field.
    super(_bindingComponent, _root, 2);
    // Fields are assigned by name, so the order here can differ from the parameter list without
    // effect.
    this.leftFrame = leftFrame;
    this.centerFrame = centerFrame;
    this.rightFrame = rightFrame;
    this.contentFrame = contentFrame;
    this.statusText = statusText;
  }
  public abstract void setLiveViewModel(@Nullable LiveViewModel liveViewModel);
}
