/*
 * Starts and stops a native search for the recordings of one month on a device channel.
 * searchByMonth checks each link from the search info down to the login session. It then packs the
 * channel, stream type, mapped record type and month into JSON and sends it with the listener. The
 * handle it gets back is kept so that stopSearch can cancel the search. Results come back through
 * the listener.
 */
package com.dallatia.camviewplus.functions;

import com.dallatia.camviewplus.functions.playback.MonthSearchInfo;
import com.dallatia.camviewplus.tv.model.data.RSDefine.RSDeviceType;
import com.dallatia.camviewplus.tv.model.data.RSDefine.RSErrorCode;
import com.dallatia.camviewplus.tv.model.data.RSDefine.StreamType;
import com.dallatia.sdkwrapper.callback.ResultListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class MonthSearch {

    /**
     * This is -1 when idle and is set only from a positive native handle.
     */
    private long searchHandle = -1;

    private MonthSearchInfo monthSearchInfo;

    public RSErrorCode searchByMonth(MonthSearchInfo monthSearchInfo, ResultListener resultListener) {
        if (monthSearchInfo == null) {
            Log.e("RSMonthSearch", "MonthSearchInfo is null!");
            return RSErrorCode.rs_fail;
        }
        // The info is stored before the checks, so it stays set after an early failure until
        // stopSearch clears it.
        this.monthSearchInfo = monthSearchInfo;
        if (this.monthSearchInfo.rsChannel == null) {
            return RSErrorCode.rs_fail;
        }
        if (this.monthSearchInfo.rsChannel.device == null) {
            return RSErrorCode.rs_fail;
        }
        if (this.monthSearchInfo.rsChannel.device.loginSession == null) {
            return RSErrorCode.rs_fail;
        }
        long sessionId = this.monthSearchInfo.rsChannel.device.loginSession.deviceHandle;
        // A handle of -1 means the device has no native login, so no search is sent.
        if (sessionId == -1) {
            return RSErrorCode.rs_fail;
        }
        JSONObject jsonObject = new JSONObject();
        // Any stream type other than sub or mobile is sent as main stream.
        String streamType = "main stream";
        if (this.monthSearchInfo.streamType == StreamType.SubStream) {
            streamType = "sub stream";
        } else if (this.monthSearchInfo.streamType == StreamType.MobileStream) {
            streamType = "mobile stream";
        }
        try {
            jsonObject.put("channel", this.monthSearchInfo.rsChannel.model.channelNO);
            jsonObject.put("stream type", streamType);
            jsonObject.put("record type", RecordTypeMapper.mapRecordType(this.monthSearchInfo.recordType,
                    this.monthSearchInfo.rsChannel.device.deviceType == RSDeviceType.IPC));
            // The month value is sent as given under the time key, with no formatting here.
            jsonObject.put("time", this.monthSearchInfo.month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long handle = JniHandler.rs_search_record_by_month(sessionId, jsonObject.toString(), resultListener);
        // Zero or a negative handle counts as failure and leaves searchHandle unchanged.
        if (handle > 0) {
            searchHandle = handle;
            return RSErrorCode.rs_success;
        }
        return RSErrorCode.rs_fail;
    }

    public void stopSearch() {
        // The handle is reset after the native stop, so a repeat call makes no native call.
        if (searchHandle >= 0) {
            JniHandler.rs_stop_search_record(searchHandle);
            searchHandle = -1;
        }
        monthSearchInfo = null;
    }
}
