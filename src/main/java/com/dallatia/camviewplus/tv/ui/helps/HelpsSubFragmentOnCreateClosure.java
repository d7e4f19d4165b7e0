package com.dallatia.camviewplus.tv.ui.helps;

import android.os.Bundle;

public final class HelpsSubFragmentOnCreateClosure extends org.b.b.a.a_2 {

    public HelpsSubFragmentOnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object a() {
        // Slots 0 and 1 hold the fragment and Bundle, packed in that order by
        // HelpsSubFragment.onCreate.
        HelpsSubFragment fragment = (HelpsSubFragment) this.a[0];
        Bundle savedInstanceState = (Bundle) this.a[1];
        HelpsSubFragment.onCreateBody(fragment, savedInstanceState);
        return null;
    }
}
