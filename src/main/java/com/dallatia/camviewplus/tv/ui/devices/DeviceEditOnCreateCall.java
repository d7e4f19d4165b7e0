/*
 * Closure run by LifecycleAspect's around advice to continue DeviceEditFragment.onCreate. It takes
 * the fragment and Bundle from the state array built in onCreate and passes them to
 * callSuperOnCreate.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Bundle;

public final class DeviceEditOnCreateCall extends org.aspectj.runtime.internal.AroundClosure {
    public DeviceEditOnCreateCall(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] state) {
        // The parameter is ignored; the values come from the array given to the constructor.
        Object[] args = this.state;
        DeviceEditFragment.callSuperOnCreate((DeviceEditFragment) args[0], (Bundle) args[1]);
        return null;
    }

}
