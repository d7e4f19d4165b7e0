/*
 * AroundClosure that resumes FileListFragment's inherited onCreate.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.os.Bundle;

public final class OnCreateInvocation extends org.aspectj.runtime.internal.AroundClosure {
    
    public OnCreateInvocation(Object[] params) {
        super(params);
    }

    /**
     * Ignores its argument and reads the constructor array, taking index 0 as the fragment and
     * index 1 as the bundle.
     */
    @Override
    public final Object run(Object[] state) {
        FileListFragment.callSuperOnCreate((FileListFragment) this.state[0], (Bundle) this.state[1]);
        return null;
    }
}
