/*
 * Holds the preview, the four action buttons and their row for a snapshot screen, plus the
 * snapshot model the buttons act on. Subclasses attach the button handlers and receive the model
 * through setFileOperator.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallatia.camviewplus.tv.ui.files.SnapShotViewModel;

public abstract class AbstractFileOperatorBinding extends ViewDataBinding {
    @NonNull
    public final Button deleteButton;
    @NonNull
    public final Button rotateLeftButton;
    @NonNull
    public final Button rotateRightButton;
    @NonNull
    public final Button shareButton;
    @NonNull
    public final ImageView preview;
    @NonNull
    public final LinearLayout operatorLayout;
    protected SnapShotViewModel fileOperator;

    protected AbstractFileOperatorBinding(DataBindingComponent _bindingComponent, View _root, Button deleteButton, Button rotateLeftButton, Button rotateRightButton, Button shareButton, ImageView preview, LinearLayout operatorLayout) {
        // Zero observable-field slots: subclasses react to clicks rather than to field changes, so
        // no model field is watched.
        super(_bindingComponent, _root, 0);
        this.deleteButton = deleteButton;
        this.rotateLeftButton = rotateLeftButton;
        this.rotateRightButton = rotateRightButton;
        this.shareButton = shareButton;
        this.preview = preview;
        this.operatorLayout = operatorLayout;
    }

    /**
     * Stores the snapshot model the buttons act on; null is accepted, and FileOperatorBinding then
     * makes every action do nothing.
     */
    public abstract void setFileOperator(@Nullable SnapShotViewModel snapshot);
}
