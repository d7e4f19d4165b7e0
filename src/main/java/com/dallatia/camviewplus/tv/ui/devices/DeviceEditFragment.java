/*
 * Add or edit screen for one device's connection settings. newInstance stores the device and mode
 * in fields, and onFirstUserVisible later hands them to a DeviceEditViewModel bound to the
 * inflated layout. Keyboard Done and the show-password box act on the bound password field. A
 * successful save calls back into close(), which posts a list event and asks the listener to show
 * the device list again. onCreate is routed through LifecycleAspect, and the superclass onCreate
 * is reached through DeviceEditOnCreateCall and callSuperOnCreate.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.binding.DeviceEditBinding;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;

public class DeviceEditFragment extends BaseDevicesFragment implements DeviceEditViewModel.CloseCallback {

    /**
     * Static description of the onCreate execution. It is built once in the static block, and each
     * onCreate call wraps it in a runtime join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart onCreateJoinPoint;

    private DeviceEditBinding binding;
    private RSDevice device;
    private boolean isNewDevice;

    static {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DeviceEditFragment.java", DeviceEditFragment.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.dallatia.camviewplus.tv.ui.devices.DeviceEditFragment",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 53);
    }

    /**
     * Device and mode are stored directly on the instance and are read only when the fragment is
     * first shown; a null device starts an empty form.
     */
    public static DeviceEditFragment newInstance(RSDevice device,boolean isNewDevice) {
        DeviceEditFragment fragment = new DeviceEditFragment();
        fragment.device = device;
        fragment.isNewDevice = isNewDevice;
        return fragment;
    }

    /**
     * Lets the closure, which is another class, reach the superclass onCreate through the private
     * super$onCreate.
     */
    static final void callSuperOnCreate(DeviceEditFragment fragment, Bundle savedInstanceState) {
        fragment.super$onCreate(savedInstanceState);
    }

    // onCreate runs through an around advice; the closure calls back into callSuperOnCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        app.aop.aspect.lifecycle.LifecycleAspect.aspectOf();
        // State order matters: DeviceEditOnCreateCall reads index 0 as the fragment and index 1 as
        // the Bundle.
        Object[] args = {this, savedInstanceState, joinPoint};
        app.aop.aspect.lifecycle.LifecycleAspect.aroundOnCreate(new DeviceEditOnCreateCall(args).linkClosureAndJoinPoint());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_device_edit, container,
                false);
        return binding.getRoot();
    }

    @Override
    public final void onFirstUserVisible() {
        super.onFirstUserVisible();

        // The view model gets this fragment as its CloseCallback, so a successful save ends in
        // close(); binding is set in onCreateView, so this relies on that having run first.
        binding.setDeviceViewModel(new DeviceEditViewModel(device, isNewDevice, this));

        binding.showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it again; the input
                // type and the transformation method are switched together.
                if (isChecked) {
                    binding.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    binding.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    binding.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    binding.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        binding.passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    DeviceEditViewModel model = binding.getDeviceViewModel();
                    // Done saves only when validate has marked the form savable, and the keyboard
                    // is hidden whether or not a save happened.
                    if (model != null && model.canSave.get()) {
                        model.save();
                    }
                    com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(getActivity());
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        binding.getRoot().requestFocus();
    }

    @Override
    public final String getLogTag() {
        return "DeviceEditFragment";
    }

    @Override
    public final void close() {
        // Posts ServerListViewEvent(0) on the default EventBus for its subscribers, then switches
        // back to the device list if a listener is set.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ServerListViewEvent(0));
        if (listener != null) {
            listener.showDeviceList(true);
        }
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
