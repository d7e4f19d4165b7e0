/*
 * Wraps one live-preview session of a device channel around the native JniHandler calls.
 * startPreview encodes channel and stream options as JSON, opens the session and keeps its id in
 * sessionId. The other methods act only while that id is positive and return rs_fail otherwise.
 * stopPreview stops the native session on an io thread and resets sessionId to -1 at once, so a
 * new startPreview can follow. Native integer results are turned into RSErrorCode through
 * fromCode.
 */
package com.dallatia.camviewplus.functions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.functions.command.RemoteCommand;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.callback.WarningListener;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreviewController implements RemoteCommand {
    /**
     * Id of the running native preview session, or -1 when none is open; every other method treats
     * only a value above zero as a live session.
     */
    public long sessionId = -1;

    /**
     * Returns rs_fail without calling the native side if the channel, its device or the login
     * session is missing, or if the device handle is -1.
     */
    public RSDefine.RSErrorCode startPreview(RSChannel channel, RSDefine.StreamType streamType, WarningListener warningListener) {
        if (channel == null || channel.device == null || channel.device.loginSession == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }

        long handle = channel.device.loginSession.deviceHandle;
        if (handle == -1) {
            return RSDefine.RSErrorCode.rs_fail;
        }

        JSONObject previewInfo = new JSONObject();
        try {
            previewInfo.put("channel", channel.model.channelNO);
            previewInfo.put("auto connect", true);

            // A stream type other than the three listed leaves the "stream type" key out of the
            // request.
            if (streamType == RSDefine.StreamType.MainStream) {
                previewInfo.put("stream type", "main stream");
            } else if (streamType == RSDefine.StreamType.SubStream) {
                previewInfo.put("stream type", "sub stream");
            } else if (streamType == RSDefine.StreamType.MobileStream) {
                previewInfo.put("stream type", "mobile stream");
            }

            previewInfo.put("cached decoded frame", 10);
        } catch (JSONException e) {
            // A JSONException is only printed, so the request is still sent with whatever keys
            // were already added.
            e.printStackTrace();
        }

        // The channel's stream type is recorded before the native call, so it changes even when
        // opening the preview fails.
        channel.streamType.set(streamType);
        AppLogger.log("RSPreview", "========start_preview channel: " + channel.model.channelNO);
        long sId = JniHandler.rs_start_preview(handle, previewInfo.toString(), warningListener);
        AppLogger.log("RSPreview", "========start_preview ret: " + sId);
        // Only a positive id counts as success; zero or a negative result leaves sessionId
        // unchanged.
        if (sId > 0) {
            sessionId = sId;
            return RSDefine.RSErrorCode.rs_success;
        }

        return RSDefine.RSErrorCode.rs_fail;
    }

    public RSDefine.RSErrorCode stopPreview() {
        if (sessionId > 0) {
            // The id is copied into a final local because sessionId is reset below, before the
            // background stop has run.
            final long stoppedSession = sessionId;
            // The native stop runs on an io thread and is not awaited, so the method returns
            // rs_success as soon as the stop is scheduled.
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) {
                    int s = JniHandler.rs_stop_preview(stoppedSession);
                    AppLogger.log("RSPreview", "=======stop_preview ret: " + s + "  sessionID:" + stoppedSession);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();

            // Clearing the id right away makes later calls on this controller return rs_fail until
            // a new preview starts.
            sessionId = -1;
            return RSDefine.RSErrorCode.rs_success;
        }

        return RSDefine.RSErrorCode.rs_fail;
    }

    public RSDefine.RSErrorCode switchStreamType(RSChannel channel, RSDefine.StreamType stream) throws JSONException {
        if (sessionId > 0) {
            JSONObject streamInfo = new JSONObject();
            // Sub stream is the fallback when stream matches none of the three types, for example
            // when it is null.
            String s = "sub stream";
            if (stream == RSDefine.StreamType.MainStream) {
                s = "main stream";
            } else if (stream == RSDefine.StreamType.SubStream) {
                s = "sub stream";
            } else if (stream == RSDefine.StreamType.MobileStream) {
                s = "mobile stream";
            }
            streamInfo.put("stream type", s);
            // As in startPreview, the channel is updated before the result of the native switch is
            // known.
            channel.streamType.set(stream);
            return RSDefine.RSErrorCode.fromCode(JniHandler.rs_switch_stream_type(sessionId, streamInfo.toString()));
        }

        return RSDefine.RSErrorCode.rs_fail;
    }

    public RSDefine.RSErrorCode capturePicture(String fileName) throws JSONException {
        if (sessionId > 0) {
            JSONObject pictureInfo = new JSONObject();
            pictureInfo.put("picture name", fileName);
            return RSDefine.RSErrorCode.fromCode(JniHandler.rs_capture_picture(sessionId, pictureInfo.toString()));
        }

        return RSDefine.RSErrorCode.rs_fail;
    }

    // ------------------------------------------------------------------------------------------------------------
    // implement command functions

    @Override
    public RSDefine.RSErrorCode startRecord(String fileName, String pictureName) throws JSONException {
        // Recording runs on the open preview session; the file and picture names go to the native
        // call as one JSON object.
        if (sessionId > 0) {
            JSONObject info = new JSONObject();
            info.put("file name", fileName);
            info.put("picture name", pictureName);

            return RSDefine.RSErrorCode.fromCode(JniHandler.rs_start_record(sessionId, info.toString()));
        }

        return RSDefine.RSErrorCode.rs_fail;
    }

    @Override
    public RSDefine.RSErrorCode stopRecord() {
        if (sessionId > 0) {
            return RSDefine.RSErrorCode.fromCode(JniHandler.rs_stop_record(sessionId));
        }

        return RSDefine.RSErrorCode.rs_fail;
    }

    public RSDefine.RSErrorCode closeSound() {
        if (sessionId > 0) {
            return RSDefine.RSErrorCode.fromCode(JniHandler.rs_close_sound(sessionId));
        }

        return RSDefine.RSErrorCode.rs_fail;
    }
}
