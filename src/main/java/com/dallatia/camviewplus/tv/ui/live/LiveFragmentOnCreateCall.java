/*
 * Closure passed to LifecycleAspect.aroundOnCreate; when run, it takes the fragment and Bundle
 * from its state array and executes LiveFragment's onCreate body.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.os.Bundle;

import org.aspectj.runtime.internal.AroundClosure;

public final class LiveFragmentOnCreateCall
        extends AroundClosure
{
    public LiveFragmentOnCreateCall(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public final Object run(Object[] args) {
        Object[] state = this.state;
        LiveFragment.onCreateBody((LiveFragment) state[0], (Bundle) state[1]);
        return null;
    }
}
