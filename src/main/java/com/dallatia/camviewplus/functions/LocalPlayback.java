/*
 * Plays a local recording file through the native SDK and controls that playback.
 * startLocalPlayback opens the file and stores the positive native handle in sessionId. The mode,
 * seek and sound calls act on that handle. While it is not positive they return rs_fail without
 * making a native call. stopPlayback stops the session and clears the handle.
 */
package com.dallatia.camviewplus.functions;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.model.data.RSDefine.RSErrorCode;
import com.dallatia.sdkwrapper.callback.ProgressListener;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalPlayback {

    /**
     * This is -1 before a start and after a stop. Only a positive value names a live session.
     */
    public long sessionId = -1;

    public RSErrorCode startLocalPlayback(String fileName, ProgressListener progressListener) {
        JSONObject optionJson = new JSONObject();
        try {
            optionJson.put("file name", fileName);
            // The file name and a count of 10 cached decoded frames go to the native player as
            // JSON options.
            optionJson.put("cached decoded frame", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long handle = JniHandler.rs_start_local_playback(optionJson.toString(), progressListener);
        AppLogger.d("RSLocalPlayback","rs_start_local_playback" + handle);
        // On a failed start, sessionId is left as it was, so any earlier session handle is kept.
        if (handle > 0) {
            sessionId = handle;
            return RSErrorCode.rs_success;
        } else {
            return RSErrorCode.rs_fail;
        }
    }

    /**
     * mode is passed unchecked as the operation type value.
     */
    public RSErrorCode setPlayMode(String mode) {
        if (sessionId > 0) {
            JSONObject optionJson = new JSONObject();
            try {
                optionJson.put("operation type", mode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int result = JniHandler.rs_set_play_mode(sessionId, optionJson.toString());
            return RSErrorCode.fromCode(result);
        }
        return RSErrorCode.rs_fail;
    }

    public RSErrorCode stopPlayback() {
        AppLogger.d("RSLocalPlayback","rs_stop_playback session_id" + sessionId);
        // sessionId is reset to -1 whatever the native result, which is returned.
        if (sessionId > 0) {
            int result = JniHandler.rs_stop_playback(sessionId);
            AppLogger.d("RSLocalPlayback","rs_stop_playback ret" + result);
            sessionId = -1;
            return RSErrorCode.fromCode(result);
        }
        return RSErrorCode.rs_fail;
    }

    /**
     * offset is passed as a string straight to the native seek, and the native result is mapped to
     * an error code.
     */
    public RSErrorCode seekByTime(String offset) {
        if (sessionId > 0) {
            int result = JniHandler.rs_seek_by_time(sessionId, offset);
            return RSErrorCode.fromCode(result);
        }
        return RSErrorCode.rs_fail;
    }

    /**
     * The sound on and off calls each return the native result mapped to an error code.
     */
    public RSErrorCode openSound() {
        if (sessionId > 0) {
            int result = JniHandler.rs_open_sound(sessionId);
            return RSErrorCode.fromCode(result);
        }
        return RSErrorCode.rs_fail;
    }

    public RSErrorCode closeSound() {
        if (sessionId > 0) {
            int result = JniHandler.rs_close_sound(sessionId);
            return RSErrorCode.fromCode(result);
        }
        return RSErrorCode.rs_fail;
    }

}
