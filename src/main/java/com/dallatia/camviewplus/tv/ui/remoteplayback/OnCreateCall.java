/*
 * Closure handed to LifecycleAspect's around advice; running it calls
 * RemotePlaybackFragment.onCreateBody with the fragment and bundle held in state slots 0 and 1,
 * and returns null.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.os.Bundle;

import org.aspectj.runtime.internal.AroundClosure;

public final class OnCreateCall extends AroundClosure {

    public OnCreateCall(Object[] state)
    {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        Object[] state = this.state;
        RemotePlaybackFragment.onCreateBody((RemotePlaybackFragment) state[0], (Bundle) state[1]);
        return null;
    }
}
