/*
 * Pair of callbacks, each given a FragmentActivity, for entering and leaving a page.
 */
package com.dallatia.camviewplus.uisdk.fragment;

import android.support.v4.app.FragmentActivity;

public interface PageLifecycleListener {

    void onPageEnter(FragmentActivity activity);

    void onPageExit(FragmentActivity activity);
}
