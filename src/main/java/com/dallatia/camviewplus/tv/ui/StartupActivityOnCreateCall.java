package com.dallatia.camviewplus.tv.ui;

import android.os.Bundle;

/**
 * run() runs StartupActivity.setUpView with the array built in onCreate. Index 0 is the activity and
 * index 1 the bundle; that order must match.
 */
public final class StartupActivityOnCreateCall extends org.aspectj.runtime.internal.AroundClosure {
    public StartupActivityOnCreateCall(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] state) {
        Object[] args = this.state;
        ((StartupActivity) args[0]).setUpView((Bundle) args[1]);
        return null;
    }
}
