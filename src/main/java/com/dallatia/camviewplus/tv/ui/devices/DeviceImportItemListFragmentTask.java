package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;

// Closure that runs the wrapped fragment call with its captured arguments.
public final class DeviceImportItemListFragmentTask extends org.b.b.a.a_2 {
    public DeviceImportItemListFragmentTask(Object[] state) {
        super(state);
    }

    @Override
    public final Object a() {
        // Slot 0 must hold the fragment and slot 1 the saved-state Bundle, or the casts fail.
        Object[] args = this.a;
        DeviceImportItemListFragment.callSuperOnCreate(
                (DeviceImportItemListFragment) args[0],
                (Bundle) args[1]);
        return null;
    }
}
