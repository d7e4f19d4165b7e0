/*
 * Connects DeviceImportItemListFragment to its layout. The constructor fills the recycler and the
 * two button fields, then routes clicks on the all, import and reverse buttons to the fragment's
 * handlers. unbind clears those fields, removes the three click listeners and drops its own view
 * references.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;

public class DeviceImportItemListFragment_ViewBinding implements Unbinder {
    private DeviceImportItemListFragment target;

    private View btnAllView;

    private View btnImportView;

    private View btnReverseView;

    @UiThread
    public DeviceImportItemListFragment_ViewBinding(final DeviceImportItemListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.import_device_recycview, "field 'mRecyclerView'", RecyclerView.class);
        // The all button gets both a field and a click handler, so one lookup serves both,
        // followed by a typed cast.
        View view1 = Utils.findRequiredView(source, R.id.btn_all, "field 'mBtnAll' and method 'onBtnAllClicked'");
        target.mBtnAll = Utils.castView(view1, R.id.btn_all, "field 'mBtnAll'", Button.class);
        btnAllView = view1;
        // Each handler is wrapped in butterknife's DebouncingOnClickListener, which drops rapid
        // repeat clicks.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnAllClicked(p0);
            }
        });
        View view = Utils.findRequiredView(source, R.id.btn_import, "field 'mBtnImport' and method 'onBtnImport'");
        target.mBtnImport = Utils.castView(view, R.id.btn_import, "field 'mBtnImport'", Button.class);
        btnImportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnImport(p0);
            }
        });
        // The reverse button has no field in the fragment; the view is kept here only so that
        // unbind can remove its listener.
        View view2 = Utils.findRequiredView(source, R.id.btn_reverse, "method 'onBtnReverse'");
        btnReverseView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnReverse(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceImportItemListFragment target = this.target;
        // The target is cleared first, so a second call to unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mBtnAll = null;
        target.mBtnImport = null;

        // Removing the listeners stops the views from calling back into the fragment after unbind.
        btnAllView.setOnClickListener(null);
        btnAllView = null;
        btnImportView.setOnClickListener(null);
        btnImportView = null;
        btnReverseView.setOnClickListener(null);
        btnReverseView = null;
    }
}
