/*
 * Logs each fragment lifecycle step and each LazyFragment visibility callback under the subclass's
 * getLogTag, which stays abstract. It also offers EventBus register and unregister helpers that
 * check the current registration first.
 */
package com.dallatia.camviewplus.uisdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dallatia.camviewplus.common.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends LazyFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLogger.log(getLogTag(), "onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.log(getLogTag(), "onCreate");
    }

    @Override
    protected void onFirstUserVisible() {
        AppLogger.log(getLogTag(), "onFirstUserVisible");
    }

    @Override
    protected void onUserVisible() {
        AppLogger.log(getLogTag(), "onUserVisible");
    }

    @Override
    protected void onUserInVisible() {
        AppLogger.log(getLogTag(), "onUserInVisible");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log(getLogTag(), "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.log(getLogTag(), "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.log(getLogTag(), "onDestory");
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Final, and a no-op when the fragment is not registered.
     */
    protected final void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
