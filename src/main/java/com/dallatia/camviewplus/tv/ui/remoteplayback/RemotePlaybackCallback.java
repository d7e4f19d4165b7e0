/*
 * Lets child pages ask their host fragment to clear children or switch between settings and
 * playback for given channels and an event type.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.uisdk.fragment.BaseFragment;

import java.util.List;

public interface RemotePlaybackCallback {
    void clearChildFragments(BaseFragment fragment);
    void showSettings();
    void showPlayback(List<RSChannel> channels, String eventType);
}
