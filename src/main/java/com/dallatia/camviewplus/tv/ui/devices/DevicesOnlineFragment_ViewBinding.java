/*
 * ButterKnife binder for DevicesOnlineFragment. The constructor finds the rescan, manual-add and
 * import buttons in the inflated view and connects each one to its handler on the fragment through
 * a debouncing click listener. unbind removes those listeners and clears every stored reference,
 * and it may be called only once.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;

public class DevicesOnlineFragment_ViewBinding implements Unbinder {
    private DevicesOnlineFragment target;

    private View addDeviceManualView;

    private View importDeviceView;

    private View researchOnlineDeviceView;

    @UiThread
    public DevicesOnlineFragment_ViewBinding(final DevicesOnlineFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if this id is absent from the layout, naming the handler from
        // the description string.
        view = Utils.findRequiredView(source, R.id.btn_research_online_device, "method 'onResearchOnlineDeviceClicked'");
        researchOnlineDeviceView = view;
        // The debouncing listener ignores another click until the current one has been handled, so
        // a double press starts only one rescan.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResearchOnlineDeviceClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_device_manual, "method 'onAddDeviceManualClicked'");
        addDeviceManualView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddDeviceManualClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_import_device, "method 'onImportDeviceClicked'");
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
        // target is cleared on the first unbind, so calling unbind again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Listeners are removed before the references are dropped, so the buttons stop calling
        // into the fragment.
        researchOnlineDeviceView.setOnClickListener(null);
        researchOnlineDeviceView = null;
        addDeviceManualView.setOnClickListener(null);
        addDeviceManualView = null;
        importDeviceView.setOnClickListener(null);
        importDeviceView = null;
    }
}
