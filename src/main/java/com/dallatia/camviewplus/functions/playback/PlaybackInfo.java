package com.dallatia.camviewplus.functions.playback;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;

/**
 * Describes one recording to play or search: channel, file, time range, record type and stream.
 */
public class PlaybackInfo {
    public RSChannel rsChannel;
    public String fileName;
    public String startTime;
    public String endTime;
    public int recordType;
    public RSDefine.StreamType streamType;
    public boolean enabled;
}
