package com.dallatia.camviewplus.functions.playback;

/**
 * Pairs a playback info with a sound-request flag and a message.
 */
public final class PlaybackResult {
    public ExtendedPlaybackInfo info;
    public String message;
    public boolean soundRequested;
}
