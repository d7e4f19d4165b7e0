package com.dallatia.camviewplus.functions.playback;

/**
 * One recording found by a day search, read from the SDK's JSON by Gson.
 */
public final class RecordInfo {
    /**
     * "yyyy-MM-dd HH:mm:ss - yyyy-MM-dd HH:mm:ss"
     */
    private String time;
    private int type;

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
