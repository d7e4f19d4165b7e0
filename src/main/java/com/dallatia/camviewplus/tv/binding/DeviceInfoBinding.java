/*
 * Declares the binding for a read-only device detail panel: final references to the root
 * ConstraintLayout, a vertical guideline and five value and label TextView pairs for name, type,
 * id, IP and port, plus the OnlineDeviceItemViewModel variable. DeviceInfoBindingImpl supplies the
 * views and fills the value texts from the model's observable fields.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.ui.devices.OnlineDeviceItemViewModel;

public abstract class DeviceInfoBinding extends ViewDataBinding {

    @NonNull
    public final Guideline guidelineVertical;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView typeText;
    @NonNull
    public final TextView idText;
    @NonNull
    public final TextView ipText;
    @NonNull
    public final TextView portText;
    @NonNull
    public final TextView idLabel;
    @NonNull
    public final TextView ipLabel;
    @NonNull
    public final TextView nameLabel;
    @NonNull
    public final TextView portLabel;
    @NonNull
    public final TextView typeLabel;
    /**
     * Written by DeviceInfoBindingImpl.setVariable and read in its executeBindings; a null model
     * leaves every value text empty.
     */
    protected OnlineDeviceItemViewModel deviceViewModel;

    protected DeviceInfoBinding(android.databinding.DataBindingComponent bindingComponent, View view, Guideline guidelineVertical, ConstraintLayout rootLayout, TextView nameText, TextView typeText, TextView idText, TextView ipText, TextView portText, TextView idLabel, TextView ipLabel, TextView nameLabel, TextView portLabel, TextView typeLabel) {
        // The 5 reserves one listener slot for each ObservableField the implementation registers,
        // slots 0 through 4.
        super(bindingComponent, view, 5);
        this.guidelineVertical = guidelineVertical;
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.typeText = typeText;
        this.idText = idText;
        this.ipText = ipText;
        this.portText = portText;
        this.idLabel = idLabel;
        this.ipLabel = ipLabel;
        this.nameLabel = nameLabel;
        this.portLabel = portLabel;
        this.typeLabel = typeLabel;
    }

}
