/*
 * Declares the binding for a device edit form: final references to the save button, the
 * show-password check box, four RSTvEditText inputs with their labels, a title and two guidelines,
 * plus one DeviceEditViewModel variable. A concrete subclass builds the views and passes them to
 * the constructor, and must keep viewModel current through setDeviceViewModel so that
 * getDeviceViewModel can return it.
 */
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

public abstract class DeviceEditBinding extends ViewDataBinding {

    @NonNull
    public final Button saveButton;
    @NonNull
    public final CheckBox showPasswordCheckBox;
    @NonNull
    public final RSTvEditText addressEdit;
    @NonNull
    public final RSTvEditText portEdit;
    @NonNull
    public final RSTvEditText userEdit;
    @NonNull
    public final RSTvEditText passwordEdit;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView addressLabel;
    @NonNull
    public final TextView portLabel;
    @NonNull
    public final TextView userLabel;
    @NonNull
    public final TextView passwordLabel;
    /**
     * Nothing in this class writes this field, so it stays null until a subclass's
     * setDeviceViewModel stores a value.
     */
    protected DeviceEditViewModel viewModel;

    protected DeviceEditBinding(android.databinding.DataBindingComponent bindingComponent, View view, Button saveButton, CheckBox showPasswordCheckBox, RSTvEditText addressEdit, RSTvEditText portEdit, RSTvEditText userEdit, RSTvEditText passwordEdit, Guideline guidelineStart, Guideline guidelineEnd, TextView titleText, TextView addressLabel, TextView portLabel, TextView userLabel, TextView passwordLabel) {
        // The 1 is the number of observable fields the data binding library lets this binding
        // register listeners on.
        super(bindingComponent, view, 1);
        this.saveButton = saveButton;
        this.showPasswordCheckBox = showPasswordCheckBox;
        this.addressEdit = addressEdit;
        this.portEdit = portEdit;
        this.userEdit = userEdit;
        this.passwordEdit = passwordEdit;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.titleText = titleText;
        this.addressLabel = addressLabel;
        this.portLabel = portLabel;
        this.userLabel = userLabel;
        this.passwordLabel = passwordLabel;
    }

    /**
     * Returns whatever the subclass last stored in viewModel, which is null before any model has
     * been set.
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
