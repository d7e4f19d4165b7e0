package com.dallatia.camviewplus.functions.playback;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;

/**
 * Describes one recording to play or search: channel, time range, the time to play from, record
 * type and stream.
 */
public class PlaybackInfo {
    public RSChannel rsChannel;
    public String endTime;
    public String startTime;
    public String playTime;
    public int recordType;
    public RSDefine.StreamType streamType;
    public boolean detailInfo;
}
