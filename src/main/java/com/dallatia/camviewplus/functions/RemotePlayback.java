/*
 * Drives one remote playback session. startPlayback turns an ExtendedPlaybackInfo into a JSON
 * request, opens the session with streamCallback attached and keeps the handle in sessionId.
 * Status messages from the native side come back as JSON through streamCallback and are dispatched
 * by handleStatus to the PlaybackListener given at start. Mode changes, recording and sound
 * control act on the stored session only while sessionId is positive. stopPlayback, called by the
 * caller or by handleStatus on an unrecognized status, stops the native session on an io thread
 * and resets sessionId to -1.
 */
package com.dallatia.camviewplus.functions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.functions.command.RemoteCommand;
import com.dallatia.camviewplus.functions.playback.ExtendedPlaybackInfo;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.callback.AbstractMessageListener;
import com.dallatia.sdkwrapper.callback.MessageCallback;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.bugly.crashreport.BuglyLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemotePlayback implements RemoteCommand {
    /**
     * Handle of the open playback session, or -1 when none is open; record, sound and mode calls
     * need it above zero.
     */
    public long sessionId = -1;

    /**
     * Receiver of the events decoded by handleStatus; it may be null, which each dispatch checks
     * before calling it.
     */
    private PlaybackListener listener;

    /**
     * Passed to the native playback start; each message is a JSON text whose "status" field
     * handleStatus reads.
     */
    private MessageCallback streamCallback = new AbstractMessageListener() {
        @Override
        public void onMessage(String message) {
            // status messages are handled on the main thread
            Observable.just(message).subscribeOn(AndroidSchedulers.mainThread()).subscribe(s -> handleStatus(s));
        }
    };

    public RSDefine.RSErrorCode startPlayback(ExtendedPlaybackInfo playbackInfo, PlaybackListener callback) {
        // The listener is stored before any check, so a call that returns rs_fail still replaces
        // the previous one.
        listener = callback;

        if (playbackInfo == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }

        if (playbackInfo.rsChannel == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }

        long handle = playbackInfo.rsChannel.device.loginSession.deviceHandle;
        if (handle == -1) {
            return RSDefine.RSErrorCode.rs_fail;
        }

        JSONObject playInfo = new JSONObject();
        // Main stream is used unless the info asks for sub or mobile stream, so an unknown or null
        // type falls back to main.
        String streamType = "main stream";
        if (playbackInfo.streamType == RSDefine.StreamType.SubStream) {
            streamType = "sub stream";
        } else if (playbackInfo.streamType == RSDefine.StreamType.MobileStream) {
            streamType = "mobile stream";
        }

        try {
            playInfo.put("channel", playbackInfo.rsChannel.model.channelNO);
            playInfo.put("stream type", streamType);
            // IPC devices get their record type flags converted; for example a recordType of 8 is
            // sent as 4 for an IPC and as 8 for any other device.
            final int recordType = RecordTypeMapper.mapRecordType(playbackInfo.recordType, playbackInfo.rsChannel.device.deviceType == RSDefine.RSDeviceType.IPC);
            playInfo.put("record type", recordType);
            // In synchronized playback every session starts from the shared syncStartTime instead
            // of its own playTime.
            playInfo.put("begin time", playbackInfo.syncPlay ? playbackInfo.syncStartTime : playbackInfo.playTime);
            playInfo.put("end time", playbackInfo.endTime);
            playInfo.put("sync play", playbackInfo.syncPlay);
            playInfo.put("cached decoded frame", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLogger.d("RSPlayback", "*********************** playbackInfo: " + playInfo.toString());

        long playbackHandle = JniHandler.rs_start_remote_playback(handle, playInfo.toString(), streamCallback);

        // A positive handle marks success; anything else leaves sessionId as it was.
        if (playbackHandle > 0) {
            sessionId = playbackHandle;
            return RSDefine.RSErrorCode.rs_success;
        }

        return RSDefine.RSErrorCode.rs_fail;
    }

    public RSDefine.RSErrorCode stopPlayback() {
        AppLogger.d("RSPlayback", "**************stopPlay");
        if (sessionId > 0) {
            // The id is copied into a final local because sessionId is reset below, before the
            // background stop runs.
            final long stoppedSession = sessionId;
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) {
                    AppLogger.d("RSPlayback", "**************realyStop: " + stoppedSession);
                    JniHandler.rs_stop_playback(stoppedSession);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
            // Reset at once, so status messages that arrive afterwards are skipped by handleStatus
            // and record or mode calls return rs_fail.
            sessionId = -1;
            return RSDefine.RSErrorCode.rs_success;
        }

        return RSDefine.RSErrorCode.rs_fail;
    }

    /**
     * The mode string is forwarded unchanged as the "operation type" field of the request.
     */
    public RSDefine.RSErrorCode setPlayMode(String mode) {
        if (sessionId > 0) {
            JSONObject playMode = new JSONObject();
            try {
                playMode.put("operation type", mode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AppLogger.d("RSPlayback", "**************** playMode: " + playMode.toString());
            return RSDefine.RSErrorCode.fromCode(JniHandler.rs_set_play_mode(sessionId, playMode.toString()));
        }

        return RSDefine.RSErrorCode.rs_fail;
    }

    // ------------------------------------------------------------------------------------------------------------
    // implement command functions

    @Override
    public RSDefine.RSErrorCode startRecord(String fileName, String pictureName) throws JSONException {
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


    private void handleStatus(String status) {
        // Messages that arrive while sessionId is -1, such as those after stopPlayback, are
        // skipped.
        if (sessionId >= 0) {
            AppLogger.d("RSPlayback", status);
            try {
                JSONObject json = new JSONObject(status);
                final String state = json.getString("status");
                // Each incoming network frame is reported to the listener through onNetworkFrame.
                if (state.equals("network frame arrieved")) {
                    if (listener != null) {
                        listener.onNetworkFrame();
                    }
                } else if (status.contains("start open stream")) {
                    // ignored
                } else if (state.equals("open stream success")) {
                    // Open success and open failure are both logged through BuglyLog, but only
                    // success reaches the listener.
                    BuglyLog.i("RSPlayback", "===>>  Open stream successfully!");
                    if (listener != null) {
                        listener.onOpenSuccess();
                    }
                } else if (state.equals("open stream failed")) {
                    BuglyLog.i("RSPlayback", "===>>  Open stream failed!");
                } else if (state.equals("preivew closed") || state.equals("record no data")) {
                    // ignored
                } else {
                    // Any status not matched above first stops the playback and then passes the
                    // raw status to onStatus, so the listener sees it when sessionId is already
                    // -1.
                    stopPlayback();
                    if (listener != null) {
                        listener.onStatus(state);
                    }
                }

            } catch (JSONException e) {
                // A message that is not valid JSON or lacks a "status" field is printed and
                // otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Callbacks are made on the main thread, since handleStatus is reached through the main-thread
     * subscription in streamCallback.
     */
    public interface PlaybackListener {
        void onStatus(String status);
        void onNetworkFrame();
        void onOpenSuccess();
        void onStreamClosed();
    }
}
