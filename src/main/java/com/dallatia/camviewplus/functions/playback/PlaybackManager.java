/*
 * Drives one remote playback session over a fixed time window and mirrors its state into
 * observable fields for UI binding. start tears down any earlier session and opens a
 * RemotePlayback. When sync play is requested, start also joins the session to the shared
 * SyncPlaybackController, either opening a new sync group or adding to the open one. Recording,
 * sound, capture and speed changes all need a session that reports playing. Speed changes walk
 * fixed ladders of mode strings and go through the sync controller in sync play. TimeTickTask
 * reads dateFormat, endTime and listener from here.
 */
package com.dallatia.camviewplus.functions.playback;

import android.databinding.ObservableField;
import android.text.TextUtils;
import android.util.Log;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.functions.RemotePlayback;
import com.dallatia.camviewplus.functions.SyncPlaybackController;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.storage.ResultFileTracker;
import com.dallatia.sdkwrapper.functions.JniHandler;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaybackManager {
    /**
     * TimeTickTask uses this format to parse the label from getCurrentTime into milliseconds for
     * comparison with endTime.
     */
    SimpleDateFormat dateFormat;
    /**
     * Every control method below checks this flag and returns its failure value when it is false.
     */
    public ObservableField<Boolean> playing;
    public ObservableField<Boolean> recording;
    public ObservableField<Boolean> soundState;
    public ObservableField<String> speedText;
    /**
     * Set in start when the session joined sync play, and cleared by stop. It decides whether
     * closing, current time, fastPlayback and nextFrame go through SyncPlaybackController.
     */
    private boolean syncPlay;
    public RemotePlayback session;
    public StatusListener statusListener;
    /**
     * Registered with the sync controller under this session's handle. It copies each sync mode
     * text into speedText and forwards it to statusListener.
     */
    SyncPlaybackController.SyncStatusListener syncStatusListener;
    public TimeListener timeListener;
    /**
     * Callers assign timer, timeTask and timeListener; stopTimer cancels and clears all three.
     */
    public Timer timer;
    public TimerTask timeTask;
    /**
     * End of the window in milliseconds. TimeTickTask clamps the shown time to it and reports the
     * stream closed once playback passes it.
     */
    final long endTime;
    /**
     * Kept so TimeTickTask can report the stream closing; stop clears it.
     */
    RemotePlayback.PlaybackListener listener;
    private final long startTime;

    public PlaybackManager(long startTime, long endTime) {
        this.playing = new ObservableField<>(false);
        this.recording = new ObservableField<>(false);
        this.soundState = new ObservableField<>(false);
        this.speedText = new ObservableField<>("");
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The lambda reads statusListener when it runs, so a listener assigned after construction
        // still gets sync updates.
        this.syncStatusListener = syncText -> {
            speedText.set(syncText);
            if (statusListener != null) {
                statusListener.onStatusChanged(syncText);
            }
        };
        this.startTime = startTime;
        this.endTime = endTime;
        // The fields are set first, but an end before the start still throws, for example start
        // 2000 and end 1000. Equal times are allowed.
        if (endTime < startTime) {
            throw new IllegalArgumentException("播放开始时间不能大于播放结束时间！");
        }
    }

    public final boolean isPlaying() {
        return this.playing.get();
    }

    public final RSDefine.RSErrorCode start(ExtendedPlaybackInfo playInfo, RemotePlayback.PlaybackListener listener) {
        // Tears down any earlier session, recording, sound and timer, so each manager has one live
        // session.
        stop();
        this.listener = listener;
        this.session = new RemotePlayback();
        RSDefine.RSErrorCode ret = this.session.startPlayback(playInfo, this.listener);
        // playing follows the start result, so the control methods stay disabled after a failed
        // start, even though speedText is set to normal below.
        this.playing.set(RSDefine.RSErrorCode.rs_success == ret);
        this.speedText.set("normal");
        if (RSDefine.RSErrorCode.rs_success == ret && playInfo.syncPlay) {
            this.syncPlay = true;
            SyncPlaybackController controller = SyncPlaybackController.getInstance();
            long handle = this.getHandle();
            // -1 means no sync group is open, so this session starts a new group after clearing
            // the controller's session and listener lists. Otherwise the session joins the open
            // group through the native call, and the caller gets only the startPlayback result.
            if (controller.syncSessionId == -1) {
                controller.sessions.clear();
                controller.sessions.add(handle);
                controller.listeners.clear();
                controller.addListener(handle, this.syncStatusListener);
                controller.startSyncPlayback(controller.sessions);
            } else {
                controller.sessions.add(handle);
                controller.addListener(handle, this.syncStatusListener);
                RSDefine.RSErrorCode.fromCode(
                        JniHandler.rs_sync_playback_add_session(controller.syncSessionId, handle));
            }
        }
        return ret;
    }

    public final void stop() {
        // Order matters here. stopRecording and closeSound return early when session is null, and
        // closeSession needs both session and syncPlay, so those two fields are cleared only
        // afterwards.
        this.stopTasks();
        this.closeSession();
        this.syncPlay = false;
        this.session = null;
        this.listener = null;
        this.playing.set(false);
        this.speedText.set("");
    }

    /**
     * Sync-play sessions are removed from the shared sync controller instead of being stopped here.
     * getHandle() returns -1 once the session is gone.
     */
    private void closeSession() {
        if (this.syncPlay) {
            SyncPlaybackController.getInstance().removeSession(this.getHandle());
            SyncPlaybackController.getInstance().removeListener(this.getHandle());
            return;
        }
        RemotePlayback s = this.session;
        if (s != null) {
            s.stopPlayback();
        }
    }

    public final void stopTasks() {
        // closeSound logs an error and returns rs_fail when sound is already closed, so every stop
        // logs that unless sound was open.
        this.stopRecording();
        this.closeSound();
        this.stopTimer();
    }

    /**
     * Returns the playback session id, -1 if session not started
     */
    public final long getHandle() {
        RemotePlayback session = this.session;
        if (session == null) {
            return -1;
        }
        return session.sessionId;
    }

    public final void stopTimer() {
        AppLogger.d("TAG", "Stop get current time!");
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timeTask != null) {
            this.timeTask.cancel();
            this.timeTask = null;
        }
        this.timeListener = null;
    }

    /**
     * Returns null when the relevant session id is not positive, and an empty string when there is
     * no session outside sync play. TimeTickTask skips the tick in both cases.
     */
    public final String getCurrentTime() {
        String ret = null;
        // In sync play the time comes from the shared sync session, not from this manager's own
        // session.
        if (this.syncPlay) {
            SyncPlaybackController controller = SyncPlaybackController.getInstance();
            if (controller.syncSessionId > 0) {
                ret = JniHandler.rs_get_current_time(controller.syncSessionId);
            }
        } else {
            RemotePlayback remotePlayback = this.session;
            if (remotePlayback == null) {
                ret = "";
            } else if (remotePlayback.sessionId > 0) {
                ret = JniHandler.rs_get_current_time(remotePlayback.sessionId);
            }
        }
        return ret;
    }

    /**
     * Passes the file name to the native capture call in a JSON object under the key picture name.
     * Returns rs_fail without a session, while not playing, with a non-positive session id, or on
     * a JSON error.
     */
    public final RSDefine.RSErrorCode capturePicture(String fileName) {
        if (session == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        if (!isPlaying()) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        try {
            RemotePlayback s = session;
            if (s.sessionId > 0) {
                JSONObject data = new JSONObject();
                data.put("picture name", fileName);
                return RSDefine.RSErrorCode.fromCode(JniHandler
                        .rs_capture_picture(s.sessionId, data.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RSDefine.RSErrorCode.rs_fail;
    }

    /**
     * recording follows the result, so a failed start leaves it false.
     */
    public final RSDefine.RSErrorCode startRecording(String path, String fileName) {
        if (session == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        if (!isPlaying()) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        // ResultFileTracker receives the session, the directory and the file name, and does the
        // actual recording.
        RSDefine.RSErrorCode ret =
                ResultFileTracker.INSTANCE.runWithFile(session, path, fileName);
        recording.set(RSDefine.RSErrorCode.rs_success == ret);
        return ret;
    }

    /**
     * recording is cleared before finishing, even if finishing then fails.
     */
    public final RSDefine.RSErrorCode stopRecording() {
        if (session == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        recording.set(false);
        return ResultFileTracker.INSTANCE.finishWithFile(session);
    }

    /**
     * soundState follows the native result, so a failed open or a non-positive session id leaves
     * sound marked closed.
     */
    public final RSDefine.RSErrorCode openSound() {
        if (session == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        if (!isPlaying()) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        RemotePlayback s = session;
        RSDefine.RSErrorCode ret;
        if (s.sessionId > 0) {
            ret = RSDefine.RSErrorCode.fromCode(JniHandler.rs_open_sound(s.sessionId));
        } else {
            ret = RSDefine.RSErrorCode.rs_fail;
        }
        soundState.set(RSDefine.RSErrorCode.rs_success == ret);
        return ret;
    }

    public final RSDefine.RSErrorCode closeSound() {
        // The sound flag is checked before the session, so a cleared flag alone fails the call.
        // The flag is cleared before session.closeSound runs, whatever that returns.
        if (!isSoundOpen()) {
            Log.e("PlaybackManager", "Sound no open!");
            return RSDefine.RSErrorCode.rs_fail;
        }
        if (session == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        soundState.set(false);
        return session.closeSound();
    }

    private boolean isSoundOpen() {
        return this.soundState.get();
    }

    /**
     * Returns null on failure, so callers keep the previous speed text. For sync play every
     * sync listener is told, including this manager's, which also updates speedText.
     */
    private String applyMode(String mode, boolean syncPlay) {
        RSDefine.RSErrorCode ret;
        if (syncPlay) {
            SyncPlaybackController controller = SyncPlaybackController.getInstance();
            ret = controller.setPlayMode(mode);
            if (RSDefine.RSErrorCode.rs_success == ret) {
                for (SyncPlaybackController.SyncStatusListener listener : controller.listeners.values()) {
                    if (listener != null) {
                        listener.onStatusChanged(mode);
                    }
                }
            }
        } else {
            // Outside sync play the mode goes straight to this session; every caller has already
            // checked that session is not null.
            ret = session.setPlayMode(mode);
        }
        if (RSDefine.RSErrorCode.rs_success != ret) {
            return null;
        }
        return mode;
    }

    /**
     * Steps the speed up a ladder: 2 times faster becomes 4, 4 becomes 8, 8 becomes 16, and 16
     * stays as it is. Any other text, such as normal, pause or a slower speed, jumps to 2 times
     * faster. Returns the resulting text, or an empty string without a playing session.
     */
    public final String fastPlayback() {
        if (session == null) {
            return "";
        }
        if (!isPlaying()) {
            return "";
        }
        String speedText = this.speedText.get();
        if ("2 times faster" == this.speedText.get()) {
            speedText = applyMode("4 times faster", this.syncPlay);
        } else if ("4 times faster" == this.speedText.get()) {
            speedText = applyMode("8 times faster", this.syncPlay);
        } else if ("8 times faster" == this.speedText.get()) {
            speedText = applyMode("16 times faster", this.syncPlay);
        } else if ("16 times faster" != this.speedText.get()) {
            speedText = applyMode("2 times faster", this.syncPlay);
        }
        // A failed mode change makes applyMode return null, so the old text is kept and returned.
        if (!TextUtils.isEmpty(speedText)) {
            this.speedText.set(speedText);
        }
        return this.speedText.get();
    }

    /**
     * Same ladder as fastPlayback toward slower, but whether it goes through sync play comes from
     * the argument rather than from the field.
     */
    public final String slowPlayback(boolean syncPlay) {
        if (session == null) {
            return "";
        }
        if (!this.isPlaying()) {
            return "";
        }
        String speedText = this.speedText.get();
        if ("2 times slower" == this.speedText.get()) {
            speedText = applyMode("4 times slower", syncPlay);
        } else if ("4 times slower" == this.speedText.get()) {
            speedText = applyMode("8 times slower", syncPlay);
        } else if ("8 times slower" == this.speedText.get()) {
            speedText = applyMode("16 times slower", syncPlay);
        } else if ("16 times slower" != this.speedText.get()) {
            speedText = applyMode("2 times slower", syncPlay);
        }
        if (!TextUtils.isEmpty(speedText)) {
            this.speedText.set(speedText);
        }
        return this.speedText.get();
    }

    /**
     * Sends pause only when the text does not already read pause, then returns the resulting text.
     */
    public final String pausePlayback(boolean syncPlay) {
        if (session == null) {
            return "";
        }
        if (!this.isPlaying()) {
            return "";
        }
        String speedText = this.speedText.get();
        if ("pause" != this.speedText.get()) {
            speedText = this.applyMode("pause", syncPlay);
        }
        if (!TextUtils.isEmpty(speedText)) {
            this.speedText.set(speedText);
        }
        return this.speedText.get();
    }

    /**
     * Returns the speed to normal, and sends nothing when the text already reads normal.
     */
    public final String playNormal(boolean syncPlay) {
        if (session == null) {
            return "";
        }
        if (!this.isPlaying()) {
            return "";
        }
        String speedText = this.speedText.get();
        if ("normal" != this.speedText.get()) {
            speedText = this.applyMode("normal", syncPlay);
        }
        if (!TextUtils.isEmpty(speedText)) {
            this.speedText.set(speedText);
        }
        return this.speedText.get();
    }

    /**
     * Only sessions outside sync play step a single frame. In sync play the current text is
     * returned unchanged.
     */
    public final String nextFrame() {
        if (session == null) {
            return "";
        }
        if (!this.isPlaying()) {
            return "";
        }
        String speedText = this.speedText.get();
        // Each call outside sync play sends single frame again, so repeated calls step one frame
        // each. The text then reads single frame, so a later fastPlayback or slowPlayback starts
        // its ladder at 2 times.
        if (!this.syncPlay) {
            speedText = this.applyMode("single frame", this.syncPlay);
        }
        if (!TextUtils.isEmpty(speedText)) {
            this.speedText.set(speedText);
        }
        return this.speedText.get();
    }

    /**
     * Receives sync mode texts through syncStatusListener.
     */
    public interface StatusListener {
        void onStatusChanged(String status);
    }

    /**
     * Receives the clamped time label from TimeTickTask, on the timer's thread.
     */
    public interface TimeListener {
        void onTimeChanged(String timeLabel);
    }
}
