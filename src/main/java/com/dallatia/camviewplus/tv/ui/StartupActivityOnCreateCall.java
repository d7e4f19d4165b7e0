package com.dallatia.camviewplus.tv.ui;

import android.os.Bundle;

/**
 * a() runs StartupActivity.setUpView with the array built in onCreate. Index 0 is the activity and
 * index 1 the bundle; that order must match.
 */
public final class StartupActivityOnCreateCall extends org.aspectj.runtime.internal.AroundClosure {
    public StartupActivityOnCreateCall(Object[] objArr) {
        super(objArr);
    }

    @Override
    public final Object run(Object[] state) {
        Object[] objArr = this.state;
        ((StartupActivity) objArr[0]).setUpView((Bundle) objArr[1]);
        return null;
    }
}
