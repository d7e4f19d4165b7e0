/*
 * Playback request plus whether to join synchronized playback, and a sync start time.
 */
package com.dallatia.camviewplus.functions.playback;

public final class ExtendedPlaybackInfo extends PlaybackInfo {
    public String syncStartTime;
    public boolean syncPlay = false;
}
