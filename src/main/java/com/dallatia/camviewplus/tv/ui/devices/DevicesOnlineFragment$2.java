package com.dallatia.camviewplus.tv.ui.devices;

import android.view.View;

import com.dallatia.camviewplus.tv.view.FocusFixedGridLayoutManager;

/**
 * Focus interceptor for the online device grid. Left and right are always intercepted, and
 * interceptUp always answers false.
 */
final class DevicesOnlineFragment$2 implements FocusFixedGridLayoutManager.FocusInterceptor {
    final DevicesOnlineFragment fragment;

    DevicesOnlineFragment$2(DevicesOnlineFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean interceptLeft() {
        return true;
    }

    @Override
    public boolean interceptRight(View focusedChild) {
        return true;
    }

    @Override
    public boolean interceptUp() {
        return false;
    }

}
