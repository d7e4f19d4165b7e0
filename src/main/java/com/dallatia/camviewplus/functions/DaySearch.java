/*
 * Starts and stops a native record search for one day on a channel of a logged-in device.
 * searchByDay checks the playback info and reads the device's login handle. It then packs the
 * channel, stream type, mapped record type, time range and detail info into JSON and passes that,
 * with the listener, to the native search. The returned handle is kept so that stopSearch can
 * cancel the search. Results arrive through the listener, not through the return value.
 */
package com.dallatia.camviewplus.functions;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.tv.model.data.RSDefine.RSDeviceType;
import com.dallatia.camviewplus.tv.model.data.RSDefine.RSErrorCode;
import com.dallatia.camviewplus.tv.model.data.RSDefine.StreamType;
import com.dallatia.sdkwrapper.callback.ResultListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class DaySearch {

    /**
     * -1 means no search is running, and only a positive native handle is stored here.
     */
    private long searchHandle = -1;

    private PlaybackInfo playbackInfo;

    public RSErrorCode searchByDay(PlaybackInfo playbackInfo, ResultListener resultListener) {
        if (playbackInfo == null) {
            Log.e("RSDaySearch", "PlaybackInfo is null!");
            return RSErrorCode.rs_fail;
        }
        // The info is stored before its channel is checked, so it stays set after a failed call
        // until stopSearch clears it.
        this.playbackInfo = playbackInfo;
        if (this.playbackInfo.rsChannel == null) {
            return RSErrorCode.rs_fail;
        }
        long sessionId = this.playbackInfo.rsChannel.device.loginSession.deviceHandle;
        // A handle of -1 means the device is not logged in, so no search is sent.
        if (sessionId == -1) {
            return RSErrorCode.rs_fail;
        }
        JSONObject jsonObject = new JSONObject();
        // Any stream type other than sub or mobile is sent as main stream.
        String streamType = "main stream";
        if (this.playbackInfo.streamType == StreamType.SubStream) {
            streamType = "sub stream";
        } else if (this.playbackInfo.streamType == StreamType.MobileStream) {
            streamType = "mobile stream";
        }
        try {
            jsonObject.put("channel", this.playbackInfo.rsChannel.model.channelNO);
            jsonObject.put("stream type", streamType);
            // The record-type mapping also takes a flag for whether the device is an IPC.
            jsonObject.put("record type", RecordTypeMapper.mapRecordType(this.playbackInfo.recordType,
                    this.playbackInfo.rsChannel.device.deviceType == RSDeviceType.IPC));
            jsonObject.put("begin time", this.playbackInfo.startTime);
            jsonObject.put("end time", this.playbackInfo.endTime);
            jsonObject.put("detail info", this.playbackInfo.detailInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.log("RSDaySearch", "*********************  daySearchInfo: " + jsonObject.toString());
        long handle = JniHandler.rs_search_record_by_day(sessionId, jsonObject.toString(), resultListener);
        // A handle of zero or below counts as failure and leaves any earlier searchHandle
        // unchanged.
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
        playbackInfo = null;
    }
}
