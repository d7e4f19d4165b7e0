package com.dallatia.camviewplus.tv.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.ui.devices.DeviceEditViewModel;
import com.dallatia.camviewplus.uisdk.widget.RSTvEditText;

/**
 * Declares the device edit form's views and holds its DeviceEditViewModel. Subclasses supply
 * setDeviceViewModel.
 */
public abstract class DeviceEditBinding extends ViewDataBinding {

    @NonNull
    public final Button saveButton;
    @NonNull
    public final CheckBox enableCheckBox;
    @NonNull
    public final RSTvEditText nameEdit;
    @NonNull
    public final RSTvEditText ipEdit;
    @NonNull
    public final RSTvEditText userEdit;
    @NonNull
    public final RSTvEditText passwordEdit;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final TextView nameLabel;
    @NonNull
    public final TextView ipLabel;
    @NonNull
    public final TextView portLabel;
    @NonNull
    public final TextView userLabel;
    @NonNull
    public final TextView passwordLabel;
    protected DeviceEditViewModel viewModel;

    protected DeviceEditBinding(android.databinding.DataBindingComponent bindingComponent, View view, Button saveButton, CheckBox enableCheckBox, RSTvEditText nameEdit, RSTvEditText ipEdit, RSTvEditText userEdit, RSTvEditText passwordEdit, Guideline guidelineStart, Guideline guidelineEnd, TextView nameLabel, TextView ipLabel, TextView portLabel, TextView userLabel, TextView passwordLabel) {
        // Reserves one observable slot for the subclass's registrations.
        super(bindingComponent, view, 1);
        this.saveButton = saveButton;
        this.enableCheckBox = enableCheckBox;
        this.nameEdit = nameEdit;
        this.ipEdit = ipEdit;
        this.userEdit = userEdit;
        this.passwordEdit = passwordEdit;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.nameLabel = nameLabel;
        this.ipLabel = ipLabel;
        this.portLabel = portLabel;
        this.userLabel = userLabel;
        this.passwordLabel = passwordLabel;
    }

    /**
     * Returns the protected field, which stays null until a subclass assigns it.
     */
    @Nullable
    public final DeviceEditViewModel getDeviceViewModel() {
        return viewModel;
    }

    /**
     * Implementations need to store the value in viewModel, since getDeviceViewModel reads
     * only that field.
     */
    public abstract void setDeviceViewModel(@Nullable DeviceEditViewModel deviceViewModel);

}
