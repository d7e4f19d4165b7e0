/*
 * Binds a device edit form, with four text fields and a save button, to a DeviceEditViewModel in
 * both directions. executeBindings pushes the model's address, port, username and password into
 * the fields and ties the save button's enabled state to the model's canSave observable. Four
 * inverse listeners copy each edit back into the model and call validate() after each write, which
 * lets canSave change. Pending work is tracked as bits in mDirtyFlags under the instance lock. A
 * save click comes back through select, which calls save() on whatever model is bound at that
 * moment.
 */
package com.dallatia.camviewplus.tv.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dallatia.camviewplus.tv.R;

public final class DeviceEditBindingImpl extends DeviceEditBinding implements com.dallatia.camviewplus.tv.click.ItemClickListener.PositionSelector {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array. Slots 1 to 5 are not listed here because
     * those views are found by their binding tags, and slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView2, 6);
        sViewsWithIds.put(R.id.guideline, 7);
        sViewsWithIds.put(R.id.guideline2, 8);
        sViewsWithIds.put(R.id.tv_address, 9);
        sViewsWithIds.put(R.id.tv_media_port, 10);
        sViewsWithIds.put(R.id.tv_user_name, 11);
        sViewsWithIds.put(R.id.tv_user_password, 12);
        sViewsWithIds.put(R.id.cb_show_password, 13);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener connectClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener addressListener = new InverseBindingListener() {
        // Copies the address field back into the model after trimming it, so surrounding spaces
        // never reach viewModel.address. With no model bound, the edit is dropped. validate()
        // follows the write so that canSave reflects the new value.
        @Override
        public void onChange() {
            // Inverse of viewModel.address
            String viewModelAddress = TextViewBindingAdapter.getTextString(addressEdit);
            // viewModel != null
            final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.address = viewModelAddress.trim();
                viewModel.validate();
            }
        }
    };
    /**
     * Writes the port field back as an int. parse receives the text and the current port, and any
     * result above 65535 is stored as 65535. For example, a parse result of 70000 becomes 65535,
     * while 8080 is kept as it is.
     */
    private InverseBindingListener portListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.port
            String portText = TextViewBindingAdapter.getTextString(portEdit);
            // viewModel.port
            Integer viewModelPort = null;
            // viewModel.port.intValue()
            int currentPort = 0;
            // parse(port text, viewModel.port.intValue())
            int parsedPort = 0;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // parsed port > 65535
            boolean portTooLarge = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // read viewModel.port
                viewModelPort = viewModel.port;
                currentPort = viewModelPort.intValue();

                parsedPort = parse(portText, currentPort);
                portTooLarge = parsedPort > 65535;
                if (portTooLarge) {
                    viewModel.port = 65535;
                } else {
                    viewModel.port = parsedPort;
                }
                viewModel.validate();
            }
        }
    };
    /**
     * Username is trimmed in the same way as the address before it is stored, and validate() runs
     * afterwards so that canSave can follow.
     */
    private InverseBindingListener userNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.username
            java.lang.String viewModelUsername = TextViewBindingAdapter.getTextString(userEdit);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.username = viewModelUsername.trim();
                viewModel.validate();
            }
        }
    };
    /**
     * The password is stored exactly as typed, without trimming (unlike address and username), so
     * leading or trailing spaces stay part of it.
     */
    private InverseBindingListener passwordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password
            java.lang.String viewModelPassword = TextViewBindingAdapter.getTextString(passwordEdit);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.password = viewModelPassword;
                viewModel.validate();
            }
        }
    };
    // End Inverse Binding Event Handlers

    public DeviceEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view once and fills a 14-slot array: root at slot 0, five
        // tagged views, and eight id views. The private constructor then hands this array to the
        // base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DeviceEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.Button) bindings[5]
            , (android.widget.CheckBox) bindings[13]
            , (com.dallatia.camviewplus.uisdk.widget.RSTvEditText) bindings[1]
            , (com.dallatia.camviewplus.uisdk.widget.RSTvEditText) bindings[2]
            , (com.dallatia.camviewplus.uisdk.widget.RSTvEditText) bindings[3]
            , (com.dallatia.camviewplus.uisdk.widget.RSTvEditText) bindings[4]
            , (android.support.constraint.Guideline) bindings[7]
            , (android.support.constraint.Guideline) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the tags that mapBindings used to locate these views, so the tags are free once
        // the binding is set up.
        this.saveButton.setTag(null);
        this.addressEdit.setTag(null);
        this.portEdit.setTag(null);
        this.userEdit.setTag(null);
        this.passwordEdit.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        connectClickListener = new com.dallatia.camviewplus.tv.click.ItemClickListener(this, 1);
        // Schedules the first bind. invalidateAll sets flag 0x4, which is the only flag that
        // installs the click listener and the text watchers.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones starting value. 0x4 passes the
                // 0x7 and 0x6 checks as well as its own, so every branch of executeBindings runs.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 4 maps to the view model. Any other id returns false, so the caller knows the
        // variable was not taken.
        if (4 == variableId) {
            setDeviceViewModel((com.dallatia.camviewplus.tv.ui.devices.DeviceEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setDeviceViewModel(@Nullable com.dallatia.camviewplus.tv.ui.devices.DeviceEditViewModel ViewModel) {
        // The view model object itself is never registered as an observable; only its canSave
        // field is, inside executeBindings. Replacing the model therefore reaches the views only
        // through this setter.
        this.viewModel = ViewModel;
        synchronized(this) {
            // Flag 0x2 makes the next executeBindings reread every model field and rewrite all
            // four text fields.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markViewModelDirty(fieldId);
        }
        return false;
    }

    /**
     * Handles slot 0, the canSave observable registered in executeBindings. fieldId 0 is its
     * whole-value change, which sets flag 0x1 and returns true so that a rebind is requested.
     * Other field ids are ignored.
     */
    private boolean markViewModelDirty(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. A change that arrives while binding runs
        // sets fresh flags and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dallatia.camviewplus.tv.ui.devices.DeviceEditViewModel viewModel = this.viewModel;
        // viewModel.address
        java.lang.String viewModelAddress2 = null;
        // String.valueOf(viewModel.port)
        java.lang.String portText = null;
        // viewModel.port
        java.lang.Integer viewModelPort2 = null;
        // viewModel.canSave
        ObservableBoolean viewModelCanSave = null;
        // viewModel.username
        java.lang.String viewModelUsername2 = null;
        // viewModel.password
        java.lang.String viewModelPassword2 = null;
        // value of viewModel.canSave
        boolean viewModelCanSave2 = false;

        // Example: a canSave toggle alone sets 0x1. That passes this check but not the 0x6 check,
        // so only the save button's enabled state is refreshed, and the text fields are not
        // rewritten while the user is typing.
        if ((dirtyFlags & 0x7L) != 0) {
                if ((dirtyFlags & 0x6L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.address
                        viewModelAddress2 = viewModel.address;
                        // read viewModel.port
                        viewModelPort2 = viewModel.port;
                        // read viewModel.username
                        viewModelUsername2 = viewModel.username;
                        // read viewModel.password
                        viewModelPassword2 = viewModel.password;
                    }
 

                    if ((dirtyFlags & 0x6L) != 0) {
                            // read String.valueOf(viewModel.port)
                            portText = java.lang.String.valueOf(viewModelPort2);
                    }
                }
                // read viewModel.canSave
                viewModelCanSave = viewModel != null ? viewModel.canSave : null;

                // Re-registers slot 0 on every pass, so the canSave instance read here is the one
                // observed for the next change.
                updateRegistration(0, viewModelCanSave);


                // read the value of viewModel.canSave
                viewModelCanSave2 = viewModelCanSave != null ? viewModelCanSave.get() : false;
        }

        if ((dirtyFlags & 0x7L) != 0) {

            this.saveButton.setEnabled(viewModelCanSave2);
        }
        // Listeners and watchers are installed only on a full invalidation, once after
        // construction or after invalidateAll, not on every model change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.saveButton.setOnClickListener(connectClickListener);
            TextViewBindingAdapter.setTextWatcher(this.addressEdit, null, null, null, addressListener);
            TextViewBindingAdapter.setTextWatcher(this.portEdit, null, null, null, portListener);
            TextViewBindingAdapter.setTextWatcher(this.userEdit, null, null, null, userNameListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, null, null, null, passwordListener);
        }
        // Text is written only when the model was replaced or everything was invalidated. Edits
        // coming back through the inverse listeners do not set these bits, so they never loop back
        // into the fields.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.addressEdit, viewModelAddress2);
            TextViewBindingAdapter.setText(this.portEdit, portText);
            TextViewBindingAdapter.setText(this.userEdit, viewModelUsername2);
            TextViewBindingAdapter.setText(this.passwordEdit, viewModelPassword2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void select(int position) {
        // localize variables for thread safety
        com.dallatia.camviewplus.tv.ui.devices.DeviceEditViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // Reads the model once into a local, so the null check and save() use the same reference.
        // The position is not examined, and nothing happens when no model is bound.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.save();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.canSave
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
