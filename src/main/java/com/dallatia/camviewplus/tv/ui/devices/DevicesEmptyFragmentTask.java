package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;

// Closure that runs the wrapped fragment call with its captured arguments.
public final class DevicesEmptyFragmentTask extends org.aspectj.runtime.internal.AroundClosure {
    public DevicesEmptyFragmentTask(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] state) {
        // Expects the fragment in slot 0 and the saved-state Bundle in slot 1.
        Object[] args = this.state;
        DevicesEmptyFragment.callSuperOnCreate((DevicesEmptyFragment) args[0], (Bundle) args[1]);
        return null;
    }
}
