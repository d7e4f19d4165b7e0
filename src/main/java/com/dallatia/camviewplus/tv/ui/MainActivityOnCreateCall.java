package com.dallatia.camviewplus.tv.ui;

import android.os.Bundle;

/**
 * a() runs MainActivity.setUpContent with the array built in onCreate. Index 0 is the activity and
 * index 1 the bundle; that order must match.
 */
public final class MainActivityOnCreateCall extends org.aspectj.runtime.internal.AroundClosure {
    public MainActivityOnCreateCall(Object[] objArr) {
        super(objArr);
    }

    @Override
    public final Object run(Object[] state) {
        Object[] objArr = this.state;
        ((MainActivity) objArr[0]).setUpContent((Bundle) objArr[1]);
        return null;
    }
}
