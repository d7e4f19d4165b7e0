/*
 * Holds the views of a device action layout: three buttons, a guideline, an icon, five text views
 * and a status icon. It also holds three bindable variables for a subclass to fill and bind. It
 * keeps no change tracking itself.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.devices.DeviceListenerHolder;

public abstract class DeviceActionBinding extends ViewDataBinding {

    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final Button thirdButton;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView typeText;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView portText;
    @NonNull
    public final TextView idText;
    @NonNull
    public final ImageView statusIcon;

    /**
     * Nothing here assigns these, so they stay null until a subclass stores the bound objects.
     */
    protected DeviceListenerHolder viewModel;
    protected RSDevice device;
    protected DeviceModel deviceModel;

    protected DeviceActionBinding(DataBindingComponent bindingComponent, View root, Button firstButton,
                                  Button secondButton, Button thirdButton, Guideline guideline, ImageView iconView,
                                  TextView nameText, TextView typeText, TextView addressText, TextView portText,
                                  TextView idText, ImageView statusIcon) {
        // Reserves four observable slots, so a subclass may register listeners with local ids 0 to
        // 3.
        super(bindingComponent, root, 4);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.guideline = guideline;
        this.iconView = iconView;
        this.nameText = nameText;
        this.typeText = typeText;
        this.addressText = addressText;
        this.portText = portText;
        this.idText = idText;
        this.statusIcon = statusIcon;
    }
}
