package com.dallatia.camviewplus.tv.ui.remoteplayback;

/**
 * Receives seeks to a given time and resets of the playback position.
 */
public interface PlaybackPositionListener {
    void onSeek(long time);
    void onReset();
}
