package com.dallatia.camviewplus.uisdk.bindings;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dallatia.camviewplus.uisdk.ptz.PtzControlHandler;
import com.dallatia.camviewplus.uisdk.ptz.RepeatImageView;

/**
 * Base binding for the pan pad, zoom and focus buttons and the auto-scan checkbox. Subclasses wire
 * them to a PtzControlHandler model. The 0 means no observable fields are tracked, so updates come
 * only from setModel.
 */
public abstract class PtzDirectionBinding extends ViewDataBinding {
    // variables
    protected PtzControlHandler ptzControl;
    // views
    @NonNull public final RepeatImageView panUpButton;
    @NonNull public final RepeatImageView panDownButton;
    @NonNull public final RepeatImageView panLeftButton;
    @NonNull public final RepeatImageView panRightButton;
    @NonNull public final CheckBox autoScanCheck;
    @NonNull public final RepeatImageView zoomInButton;
    @NonNull public final RepeatImageView zoomOutButton;
    @NonNull public final RepeatImageView focusNearButton;
    @NonNull public final RepeatImageView focusFarButton;
    @NonNull public final LinearLayout topLayout;
    @NonNull public final LinearLayout middleLayout;
    @NonNull public final LinearLayout bottomLayout;
    @NonNull public final RelativeLayout rootLayout;

    protected PtzDirectionBinding(android.databinding.DataBindingComponent bindingComponent, View root_, RepeatImageView panUpButton, RepeatImageView panDownButton, RepeatImageView panLeftButton, RepeatImageView panRightButton, CheckBox autoScanCheck, RepeatImageView zoomInButton, RepeatImageView zoomOutButton, RepeatImageView focusNearButton, RepeatImageView focusFarButton, LinearLayout topLayout, LinearLayout middleLayout, LinearLayout bottomLayout, RelativeLayout rootLayout) {
        super(bindingComponent, root_, 0);
        this.panUpButton = panUpButton;
        this.panDownButton = panDownButton;
        this.panLeftButton = panLeftButton;
        this.panRightButton = panRightButton;
        this.autoScanCheck = autoScanCheck;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.focusNearButton = focusNearButton;
        this.focusFarButton = focusFarButton;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
        this.rootLayout = rootLayout;
    }

    public abstract void setModel(@Nullable PtzControlHandler model);
}
