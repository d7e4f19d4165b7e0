package com.dallatia.camviewplus.tv.ui.remoteplayback;

/**
 * Shows a playback's video handle on a surface, and releases that surface.
 */
public interface PlaybackVideoHost {
    void showVideo(long videoHandle);
    void releaseVideo();
}
