/*
 * Parameters of a month recording search: channel, month, record type and stream type. toString
 * prints all four for logging.
 */
package com.dallatia.camviewplus.functions.playback;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;

public final class MonthSearchInfo {
    public RSChannel rsChannel;
    public String month;
    public int recordType;
    public RSDefine.StreamType streamType;

    @Override
    public final String toString() {
        return "MonthSearchInfo{" + "rsChannel=" + this.rsChannel + ", month='" + this.month + '\''
                + ", streamType=" + this.streamType + ", recordType=" + this.recordType + '}';
    }
}
