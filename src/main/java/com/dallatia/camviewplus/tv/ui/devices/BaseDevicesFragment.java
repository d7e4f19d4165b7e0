/*
 * Base for the device screens. It holds the DevicesView listener that the host passes in through
 * setListener. When a subclass first becomes visible, or is unhidden, it asks that listener, if
 * one is set, to hide its loading indicator.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.support.annotation.CallSuper;

import com.dallatia.camviewplus.uisdk.fragment.BaseFragment;

public abstract class BaseDevicesFragment extends BaseFragment {

    protected DevicesView listener;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden && listener != null) {
            listener.hideLoading();
        }
    }

    @Override
    @CallSuper
    public void onFirstUserVisible() {
        super.onFirstUserVisible();

        if (listener != null) {
            listener.hideLoading();
        }
    }

    public final void setListener(DevicesView listener) {
        this.listener = listener;
    }
}
