/*
 * Closure passed to LifecycleAspect.aroundOnCreate; run takes the fragment and bundle from stored
 * state indices 0 and 1, calls HelpsSubFragment.onCreateBody, and returns null.
 */
package com.dallatia.camviewplus.tv.ui.helps;

import android.os.Bundle;

public final class HelpsSubFragmentOnCreateClosure extends org.aspectj.runtime.internal.AroundClosure {

    public HelpsSubFragmentOnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] state) {
        HelpsSubFragment fragment = (HelpsSubFragment) this.state[0];
        Bundle savedInstanceState = (Bundle) this.state[1];
        HelpsSubFragment.onCreateBody(fragment, savedInstanceState);
        return null;
    }
}
