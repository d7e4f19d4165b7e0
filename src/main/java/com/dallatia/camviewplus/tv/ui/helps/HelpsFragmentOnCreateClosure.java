/*
 * Closure passed to LifecycleAspect.aroundOnCreate; run reads the fragment and bundle from its
 * stored state, not from its parameter, calls HelpsFragment.onCreateBody, and returns null.
 */
package com.dallatia.camviewplus.tv.ui.helps;

import android.os.Bundle;

public final class HelpsFragmentOnCreateClosure extends org.aspectj.runtime.internal.AroundClosure {

    public HelpsFragmentOnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] state) {
        HelpsFragment fragment = (HelpsFragment) this.state[0];
        Bundle savedInstanceState = (Bundle) this.state[1];
        HelpsFragment.onCreateBody(fragment, savedInstanceState);
        return null;
    }
}
