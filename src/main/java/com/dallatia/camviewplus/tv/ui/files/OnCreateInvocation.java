package com.dallatia.camviewplus.tv.ui.files;

import android.os.Bundle;

/**
 * Runs Fragment.onCreate for the fragment in slot 0, using the bundle in slot 1.
 */
public final class OnCreateInvocation extends org.b.b.a.a_2 {
    
    public OnCreateInvocation(Object[] params) {
        super(params);
    }

    @Override
    public final Object a() {
        FileListFragment.callSuperOnCreate((FileListFragment) this.a[0], (Bundle) this.a[1]);
        return null;
    }
}
