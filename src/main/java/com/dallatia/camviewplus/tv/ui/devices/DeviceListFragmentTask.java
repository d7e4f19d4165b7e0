package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;

// Closure that runs the wrapped fragment call with its captured arguments.
public final class DeviceListFragmentTask extends org.b.b.a.a_2 {
    public DeviceListFragmentTask(Object[] state) {
        super(state);
    }

    @Override
    public final Object a() {
        // Expects the fragment in slot 0 and the saved-state Bundle in slot 1.
        Object[] args = this.a;
        DeviceListFragment.callSuperOnCreate((DeviceListFragment) args[0], (Bundle) args[1]);
        return null;
    }
}
