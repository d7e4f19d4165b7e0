/*
 * Connects DeviceImportFragment to its layout. The constructor looks up the QR image and the
 * loading spinner by id and writes them into the fragment's fields, and unbind clears them again.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;

public class DeviceImportFragment_ViewBinding implements Unbinder {
    private DeviceImportFragment target;

    @UiThread
    public DeviceImportFragment_ViewBinding(DeviceImportFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is missing
        // from the layout or the view has a different type.
        target.mIvQRcodeView = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQRcodeView'", ImageView.class);
        target.mPgBarLoading = Utils.findRequiredViewAsType(source, R.id.pg_bar_loading, "field 'mPgBarLoading'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceImportFragment target = this.target;
        // The target is cleared first, so a second call to unbind throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvQRcodeView = null;
        target.mPgBarLoading = null;
    }
}
