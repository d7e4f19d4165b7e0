package com.dallatia.camviewplus.tv.ui;

import android.os.Bundle;

/**
 * a() runs StartupActivity.setUpView with the array built in onCreate. Index 0 is the activity and
 * index 1 the bundle; that order must match.
 */
public final class StartupActivityOnCreateCall extends org.b.b.a.a_2 {
    public StartupActivityOnCreateCall(Object[] objArr) {
        super(objArr);
    }

    @Override
    public final Object a() {
        Object[] objArr = this.a;
        ((StartupActivity) objArr[0]).setUpView((Bundle) objArr[1]);
        return null;
    }
}
