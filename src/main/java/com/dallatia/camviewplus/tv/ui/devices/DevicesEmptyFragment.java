/*
 * Device page shown when there are no devices, offering manual add, online search and import. Each
 * button forwards to the DevicesView listener from the base class and does nothing if no listener
 * is set. The autoFocus flag from newInstance decides whether the root view takes focus each time
 * the fragment becomes user-visible; unhiding always takes focus. onCreate runs through
 * LifecycleAspect, and DevicesEmptyFragmentTask reaches the superclass onCreate through
 * callSuperOnCreate.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallatia.camviewplus.tv.R;

public class DevicesEmptyFragment extends BaseDevicesFragment {

    /**
     * Static description of onCreate, built once in the static block and wrapped in a join point
     * on every onCreate call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart onCreateJoinPoint;

    private boolean autoFocus = false;

    static {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DevicesEmptyFragment.java", DevicesEmptyFragment.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.dallatia.camviewplus.tv.ui.devices.DevicesEmptyFragment",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 32);
    }

    /**
     * autoFocus is stored as a field, not in the arguments Bundle, and only affects the visibility
     * callbacks below.
     */
    public static DevicesEmptyFragment newInstance(boolean autoFocus) {
        DevicesEmptyFragment fragment = new DevicesEmptyFragment();
        fragment.autoFocus = autoFocus;
        return fragment;
    }

    /**
     * Route for the closure into the private super$onCreate, which is the only place the
     * superclass onCreate is called.
     */
    static final void callSuperOnCreate(DevicesEmptyFragment fragment, Bundle savedInstanceState) {
        fragment.super$onCreate(savedInstanceState);
    }

    // onCreate runs through an around advice; the closure calls back into callSuperOnCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        app.aop.aspect.lifecycle.LifecycleAspect.aspectOf();
        Object[] args = {this, savedInstanceState, joinPoint};
        app.aop.aspect.lifecycle.LifecycleAspect.aroundOnCreate(new DevicesEmptyFragmentTask(args).linkClosureAndJoinPoint());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_devices_empty, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Focus goes to the root only when autoFocus is set and the view exists.
        if (autoFocus && getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public final void onUserVisible() {
        super.onUserVisible();

        if (autoFocus && getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Unlike the visibility callbacks, unhiding takes focus regardless of autoFocus, after the
        // base class has hidden the loading indicator.
        if (!hidden && getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.add_device_manual)
    public void onAddDeviceManualClicked(View view) {
        if (listener != null) {
            // A null device with add mode true asks for an empty add form.
            listener.editDevice(null, true);
        }
    }

    @OnClick(R.id.add_online_device)
    public void onAddOnlineDeviceClicked(View view) {
        if (listener != null) {
            listener.onAddOnlineClicked();
        }
    }

    @OnClick(R.id.import_device)
    public void onImportDeviceClicked(View view) {
        if (listener != null) {
            listener.onImportClicked();
        }
    }

    @Override
    public final String getLogTag() {
        return "DevicesEmptyFragment";
    }

    /**
     * The superclass onCreate can be called only from inside this class.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
