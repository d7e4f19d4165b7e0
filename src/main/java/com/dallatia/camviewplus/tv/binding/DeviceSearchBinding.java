/*
 * Declares the view handles of the online device search screen: a radar area, a result list with
 * its count text, an empty-result panel with image and hint, a title, and add, import and
 * re-search buttons. A subclass locates these views and passes them up through the constructor.
 * Subclasses must also supply setDeviceSearchViewModel to hold the OnlineSearchModel.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.ui.devices.OnlineSearchModel;
import com.dallatia.camviewplus.uisdk.widget.ScanRadarView;

public abstract class DeviceSearchBinding extends ViewDataBinding {
  /**
   * Holds the model last given to setDeviceSearchViewModel, and may be null.
   */
  protected OnlineSearchModel deviceSearchViewModel;
   @NonNull
    public final Button addManualButton;
    @NonNull
    public final Button importButton;
    @NonNull
    public final Button researchButton;
    @NonNull
    public final ImageView emptyImageView;
    @NonNull
    public final ConstraintLayout emptyResultLayout;
    @NonNull
    public final TextView emptyHintText;
    @NonNull
    public final ConstraintLayout radarLayout;
    @NonNull
    public final ConstraintLayout resultLayout;
    @NonNull
    public final RecyclerView onlineDeviceList;
    @NonNull
    public final ScanRadarView radarView;
    @NonNull
    public final TextView titleText;
   @NonNull
   public final TextView searchResultText;

  /**
   * Argument order matters here. The three ConstraintLayouts, the three TextViews and the three
   * Buttons share types, so a swapped pair would still compile but bind the wrong view.
   */
  protected DeviceSearchBinding(DataBindingComponent _bindingComponent, View _root
    , Button addManualButton
    , Button importButton
    , Button researchButton
    , ImageView emptyImageView
    , ConstraintLayout radarLayout
    , ConstraintLayout resultLayout
    , ConstraintLayout emptyResultLayout
    , RecyclerView onlineDeviceList
    , ScanRadarView radarView
    , TextView titleText
    , TextView emptyHintText
    , TextView searchResultText
  ) {
    // The third argument reserves one slot for observed fields, the slot that the implementation's
    // onFieldChange handles as id 0.
    super(_bindingComponent, _root, 1);
    this.addManualButton = addManualButton;
    this.importButton = importButton;
    this.researchButton = researchButton;
    this.emptyImageView = emptyImageView;
    this.radarLayout = radarLayout;
    this.resultLayout = resultLayout;
    this.emptyResultLayout = emptyResultLayout;
    this.onlineDeviceList = onlineDeviceList;
    this.radarView = radarView;
    this.titleText = titleText;
    this.emptyHintText = emptyHintText;
    this.searchResultText = searchResultText;
  }
  public abstract void setDeviceSearchViewModel(@Nullable OnlineSearchModel deviceSearchViewModel);
}
