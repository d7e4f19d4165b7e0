package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallatia.camviewplus.tv.R;

/**
 * Offers three ways to add a device. Each button only forwards to the listener and does nothing
 * while no listener is set.
 */
public class DevicesEmptyFragment extends BaseDevicesFragment {

    private static final org.b.a.a_2.a_3 onCreateJoinPoint;

    private boolean autoFocus = false;

    static {
        org.b.b.b.b_2 factory = new org.b.b.b.b_2("DevicesEmptyFragment.java", DevicesEmptyFragment.class);
        onCreateJoinPoint = factory.a("method-execution",
                factory.a("1", "onCreate", "com.dallatia.camviewplus.tv.ui.devices.DevicesEmptyFragment",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 32);
    }

    /**
     * autoFocus is set only here, so an instance made with the bare constructor never requests
     * focus when it becomes visible.
     */
    public static DevicesEmptyFragment newInstance(boolean autoFocus) {
        DevicesEmptyFragment fragment = new DevicesEmptyFragment();
        fragment.autoFocus = autoFocus;
        return fragment;
    }

    /**
     * Static entry for the onCreate closure. It reaches the private super$onCreate, so the
     * superclass onCreate still runs under the advice.
     */
    static final void callSuperOnCreate(DevicesEmptyFragment fragment, Bundle savedInstanceState) {
        fragment.super$onCreate(savedInstanceState);
    }

    // onCreate runs through an around advice; the closure calls back into callSuperOnCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.b.a.a_2 joinPoint = org.b.b.b.b_2.a(onCreateJoinPoint, this, this, savedInstanceState);
        a.a.a.a.d.a();
        Object[] args = {this, savedInstanceState, joinPoint};
        a.a.a.a.d.a(new DevicesEmptyOnCreateCall(args).b());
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

        // getView() is null before onCreateView and after the view is destroyed, so focus is
        // requested only while a view exists.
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

        // Unlike the visibility callbacks, an unhide always requests focus, whatever autoFocus is.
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
            // Passes no device, while the online result list passes the chosen one.
            listener.setDeviceChecked(null, true);
        }
    }

    @OnClick(R.id.add_online_device)
    public void onAddOnlineDeviceClicked(View view) {
        if (listener != null) {
            listener.onSearchOver();
        }
    }

    @OnClick(R.id.import_device)
    public void onImportDeviceClicked(View view) {
        if (listener != null) {
            listener.showPaused();
        }
    }

    @Override
    public final String getLogTag() {
        return "DevicesEmptyFragment";
    }

    /**
     * Bridge that lets the static callSuperOnCreate invoke super.onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
