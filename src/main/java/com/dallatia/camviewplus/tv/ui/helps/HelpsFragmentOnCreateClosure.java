package com.dallatia.camviewplus.tv.ui.helps;

import android.os.Bundle;

public final class HelpsFragmentOnCreateClosure extends org.b.b.a.a_2 {

    public HelpsFragmentOnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object a() {
        // Slots 0 and 1 hold the fragment and Bundle as packed by HelpsFragment.onCreate.
        HelpsFragment fragment = (HelpsFragment) this.a[0];
        Bundle savedInstanceState = (Bundle) this.a[1];
        HelpsFragment.onCreateBody(fragment, savedInstanceState);
        return null;
    }
}
