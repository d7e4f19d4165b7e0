/*
 * ButterKnife binder for DevicesEmptyFragment. The constructor finds the three action buttons in
 * the inflated view and connects each one to its click handler on the fragment. unbind disconnects
 * the buttons and drops every reference, and it may be called only once.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;

public class DevicesEmptyFragment_ViewBinding implements Unbinder {
    private DevicesEmptyFragment target;

    private View addDeviceManualView;

    private View addOnlineDeviceView;

    private View importDeviceView;

    @UiThread
    public DevicesEmptyFragment_ViewBinding(final DevicesEmptyFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, using the description
        // string in its message; the debouncing listener ignores a repeated click until the
        // current one has been handled.
        view = Utils.findRequiredView(source, R.id.add_device_manual, "method 'onAddDeviceManualClicked'");
        addDeviceManualView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddDeviceManualClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_online_device, "method 'onAddOnlineDeviceClicked'");
        addOnlineDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddOnlineDeviceClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.import_device, "method 'onImportDeviceClicked'");
        importDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImportDeviceClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target is cleared first on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Click listeners are removed before the references are dropped, so the views no longer
        // call back into the fragment.
        addDeviceManualView.setOnClickListener(null);
        addDeviceManualView = null;
        addOnlineDeviceView.setOnClickListener(null);
        addOnlineDeviceView = null;
        importDeviceView.setOnClickListener(null);
        importDeviceView = null;
    }
}
