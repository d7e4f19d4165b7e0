package com.dallatia.camviewplus.tv.model;

/**
 * A channel of a stored device (table CHANNEL_MODEL). deviceKey is the primary key of its
 * DeviceModel; channelNO counts from 0.
 */
public class ChannelModel {
    public Long primaryKey;
    public long deviceKey;
    public String channelName;
    public int channelNO;
    public int streamType;

    public ChannelModel() {
    }

    public ChannelModel(Long primaryKey, long deviceKey, String channelName, int channelNO, int streamType) {
        this.primaryKey = primaryKey;
        this.deviceKey = deviceKey;
        this.channelName = channelName;
        this.channelNO = channelNO;
        this.streamType = streamType;
    }
}
