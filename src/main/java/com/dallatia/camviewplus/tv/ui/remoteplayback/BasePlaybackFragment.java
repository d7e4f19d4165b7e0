/*
 * Base fragment for the remote playback screens: both visibility hooks only defer to BaseFragment,
 * and the log tag is fixed and final.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import com.dallatia.camviewplus.uisdk.fragment.BaseFragment;

public class BasePlaybackFragment extends BaseFragment {

    @Override public void onUserInVisible() {
        super.onUserInVisible();
    }

    @Override public void onUserVisible() {
        super.onUserVisible();
    }

    @Override public final String getLogTag() {
        return "BasePlaybackFragment";
    }
}
