package com.dallatia.camviewplus.tv.model.event;

/**
 * A remote-control command for local record playback, by code (1 to 7).
 */
public class RecordPlayEvent {
    public int type;

    public RecordPlayEvent(int type) {
        this.type = type;
    }
}
