/*
 * Abstract holder for the views of one import row. A subclass passes the views to the constructor
 * and does the binding work, since executeBindings and the other abstract ViewDataBinding methods
 * are left to it.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.ui.devices.DeviceImportBean;

/**
 * Base for the import row binding (device_import_item): the layout's views as fields and the
 * DeviceImportBean it shows.
 */
public abstract class DeviceDetailBindingBase extends ViewDataBinding {
    /**
     * Each view field is final and set once in the constructor. Callers reach the row's views
     * through these fields instead of findViewById.
     */
    @NonNull public final CheckBox checkBox;
    /**
     * The two guidelines carry no data; they only position other views inside the
     * ConstraintLayout.
     */
    @NonNull public final Guideline guideline;
    @NonNull public final Guideline guideline3;
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final TextView addressText;
    @NonNull public final TextView idText;
    @NonNull public final TextView nameText;
    @NonNull public final TextView portText;
    @NonNull public final TextView typeText;
    @NonNull public final TextView tvTextDevAddress;
    @NonNull public final TextView tvTextDevId;
    @NonNull public final TextView tvTextDevName;
    @NonNull public final TextView tvTextDevPort;
    @NonNull public final TextView tvTextDevType;
    /**
     * Protected so that a subclass can keep the bean it binds. Nothing in this class reads or
     * writes it.
     */
    protected DeviceImportBean deviceInfo;

    /**
     * Arguments are assigned by position. Swapping two TextView arguments still compiles but puts
     * values in the wrong views.
     */
    protected DeviceDetailBindingBase(DataBindingComponent bindingComponent, View root, CheckBox checkBox, Guideline guideline, Guideline guideline3, ConstraintLayout rootLayout, TextView addressText, TextView idText, TextView nameText, TextView portText, TextView typeText, TextView tvTextDevAddress, TextView tvTextDevId, TextView tvTextDevName, TextView tvTextDevPort, TextView tvTextDevType) {
        // One observed field: the bean itself (local field 0).
        super(bindingComponent, root, 1);
        this.checkBox = checkBox;
        this.guideline = guideline;
        this.guideline3 = guideline3;
        this.rootLayout = rootLayout;
        this.addressText = addressText;
        this.idText = idText;
        this.nameText = nameText;
        this.portText = portText;
        this.typeText = typeText;
        this.tvTextDevAddress = tvTextDevAddress;
        this.tvTextDevId = tvTextDevId;
        this.tvTextDevName = tvTextDevName;
        this.tvTextDevPort = tvTextDevPort;
        this.tvTextDevType = tvTextDevType;
    }
}
