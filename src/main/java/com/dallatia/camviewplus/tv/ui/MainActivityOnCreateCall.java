package com.dallatia.camviewplus.tv.ui;

import android.os.Bundle;

/**
 * run() runs MainActivity.setUpContent with the array built in onCreate. Index 0 is the activity and
 * index 1 the bundle; that order must match.
 */
public final class MainActivityOnCreateCall extends org.aspectj.runtime.internal.AroundClosure {
    public MainActivityOnCreateCall(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] state) {
        Object[] args = this.state;
        ((MainActivity) args[0]).setUpContent((Bundle) args[1]);
        return null;
    }
}
