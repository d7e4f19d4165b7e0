/*
 * Connects DeviceListFragment to its layout. The constructor fills the recycler field and routes
 * clicks on the add-manual, add-online and import views to the fragment's handlers, keeping those
 * views so that unbind can detach the listeners.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;

public class DeviceListFragment_ViewBinding implements Unbinder {
    private DeviceListFragment target;

    private View addManualView;

    private View addOnlineView;

    private View importView;

    @UiThread
    public DeviceListFragment_ViewBinding(final DeviceListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_device_list, "field 'mRecyclerView'", RecyclerView.class);
        // These three views are looked up only for their click handlers; the fragment has no
        // fields for them.
        View view = Utils.findRequiredView(source, R.id.add_device_manual, "method 'onAddDeviceManualClicked'");
        addManualView = view;
        // DeviceListFragment_ViewBinding wraps each handler in butterknife's
        // DebouncingOnClickListener, so a rapid double press triggers the action only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddDeviceManualClicked(p0);
            }
        });
        View view1 = Utils.findRequiredView(source, R.id.add_online_device, "method 'onAddOnlineDeviceClicked'");
        addOnlineView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddOnlineDeviceClicked(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.import_device, "method 'onImportDeviceClicked'");
        importView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImportDeviceClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceListFragment target = this.target;
        // The target is cleared first, so a second call to unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        // Each listener is cleared before its reference is dropped, so no click can reach the
        // fragment after unbind.
        addManualView.setOnClickListener(null);
        addManualView = null;
        addOnlineView.setOnClickListener(null);
        addOnlineView = null;
        importView.setOnClickListener(null);
        importView = null;
    }
}
