/*
 * Wraps one LocalPlayback session at a time together with the OpenGL surface that renders it, and
 * exposes playing, loading and speed-label observables. startPlayback stops any earlier session,
 * opens the file and attaches a pooled surface bound to the session id; stopPlayback reverses this
 * and returns the surface to the pool. Every public method except startPlayback returns early with
 * null, false, zero or nothing when no session is open, and calls made straight to JniHandler
 * first check that the session id is positive. The player reports progress strings through
 * onProgress; an end-of-file report is handled on mainHandler's thread, where it clears the flags
 * and stops playback.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.functions.LocalPlayback;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceViewPool;
import com.dallatia.sdkwrapper.callback.ProgressListener;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONException;
import org.json.JSONObject;

final public class RecordPlayVideoViewModel implements ProgressListener {
    private Context context;
    private LocalPlayback player;
    private RecordPlayVideoView videoView;

    public RecordPlayVideoViewModel(Context context, RecordPlayVideoView videoView) {
        this.context = context;
        this.videoView = videoView;
    }

    /**
     * Reuses the surface already on the view, or takes one from the pool and inserts it at index 0
     * so it is drawn beneath the view's other children. A handle of zero or less hides it;
     * stopPlayback passes 0 before releasing the player.
     */
    private void showSurface(long videoHandle) {
        OpenGLSurfaceView surface = videoView.getOpenGLSurfaceView();
        if (surface == null) {
            surface = OpenGLSurfaceViewPool.obtain(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoView.addView(surface, 0, params);
            videoView.setOpenGLSurfaceView(surface);
        }
        if (videoHandle > 0) {
            surface.setVisibility(View.VISIBLE);
        } else {
            surface.setVisibility(View.GONE);
        }
        surface.setVideoHandle(videoHandle);
    }

    public final ObservableBoolean playing = new ObservableBoolean(false);
    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableField<String> speedText = new ObservableField<>("x1");

    public void startPlayback(String filePath) {
        // Stopping first keeps only one session and one surface alive. playing is raised before
        // the player starts.
        stopPlayback();
        playing.set(true);
        loading.set(true);
        player = new LocalPlayback();
        player.startLocalPlayback(filePath, this);
        showSurface(player.sessionId);
    }

    /**
     * Lowers playing before releasing the player; through the fragment's callback this marks the
     * controls paused, and PlaybackControlModel's next poll then stops its timer.
     */
    public void stopPlayback() {
        if (player == null) {
            return;
        }
        playing.set(false);
        showSurface(0);
        player.stopPlayback();
        player = null;
        removeSurface();
    }

    /**
     * Must run while the view still holds the surface, because both the removal and the recycle
     * read it; the reference is cleared last.
     */
    private void removeSurface() {
        videoView.removeView(videoView.getOpenGLSurfaceView());
        OpenGLSurfaceViewPool.recycle(videoView.getOpenGLSurfaceView());
        videoView.setOpenGLSurfaceView(null);
    }


    /**
     * Sends the target path as JSON to the native capture and returns that same path only on
     * rs_success. A non-positive session id, a JSON error or any other code gives null.
     */
    public String capturePicture(String filePath) {
        if (player == null) {
            return null;
        }
        RSDefine.RSErrorCode error = RSDefine.RSErrorCode.rs_fail;
        try {
            if (player.sessionId > 0L) {
                JSONObject object = new JSONObject();
                object.put("picture name", filePath);
                error = RSDefine.RSErrorCode.fromCode(JniHandler.rs_capture_picture(player.sessionId, object.toString()));
            } else {
                error = RSDefine.RSErrorCode.rs_fail;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (error == RSDefine.RSErrorCode.rs_success) {
            return filePath;
        }
        return null;
    }

    public void openSound() {
        if (player == null) {
            return;
        }
        player.openSound();
    }

    public void closeSound() {
        if (player == null) {
            return;
        }
        player.closeSound();
    }

    /**
     * Asks the native layer for the file's begin and end in milliseconds and parses them from a
     * JSON reply. Fields not yet read when parsing fails stay 0, so a reply without the end key
     * gives [begin, 0].
     */
    public long[] getFileTimeRange(String filePath) {
        if (player == null) {
            return new long[]{0, 0};
        }
        long[] timeStamp = new long[2];
        String timeString = player.sessionId > 0L ? JniHandler.rs_get_file_time(filePath) : "";
        try {
            JSONObject object = new JSONObject(timeString);
            timeStamp[0] = object.getLong("begin time millisecond");
            timeStamp[1] = object.getLong("end time millisecond");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * The label and loading flag change before the mode is sent, so they show the requested mode
     * whether or not the switch succeeds. A nonzero error code shows a toast and returns false.
     */
    public boolean setPlaybackMode(String mode) {
        if (player == null) {
            return false;
        }
        updateSpeedLabel(mode);
        if (player.setPlayMode(mode).errorCode != 0) {
            ToastUtils.showShort(R.string.FILE_RECORDPLAY_SWITCH_ERROR);
            return false;
        }
        return true;
    }

    /**
     * playParam goes to the player unchanged; a nonzero error code only shows a toast.
     */
    public void seekTo(String playParam) {
        if (player == null) {
            return;
        }
        AppLogger.i("RecordPlayVideoViewViewModel", "==========seek start========");
        int res = player.seekByTime(playParam).errorCode;
        AppLogger.i("RecordPlayVideoViewViewModel", "==========seek end========");
        if (res != 0) {
            ToastUtils.showShort(R.string.FILE_RECORDPLAY_ERROR);
        }
    }

    /**
     * Zero means no reading; PlaybackControlModel treats it as an error and skips the update.
     */
    public long getCurrentTime() {
        if (player == null) {
            return 0;
        }
        if (player.sessionId > 0L) {
            return JniHandler.rs_get_current_time_millisecond(player.sessionId);
        }
        return 0;
    }

    /**
     * "16 times slower" becomes "1/16" and "normal" becomes "x1"; an unknown mode gives an empty
     * label. loading is raised on every mode change.
     */
    private void updateSpeedLabel(String mode) {
        String label = "";
        switch (mode) {
            case "2 times slower":
                label = "1/2";
                break;
            case "4 times slower":
                label = "1/4";
                break;
            case "8 times slower":
                label = "1/8";
                break;
            case "16 times slower":
                label = "1/16";
                break;
            case "2 times faster":
                label = "x2";
                break;
            case "4 times faster":
                label = "x4";
                break;
            case "8 times faster":
                label = "x8";
                break;
            case "16 times faster":
                label = "x16";
                break;
            case "normal":
                label = "x1";
                break;
            case "pause":
                label = "pause";
                break;
            case "single frame":
                label = "SingleFrame";
                break;
            default:
                break;
        }
        loading.set(true);
        speedText.set(label);
    }


    /**
     * Bound to the constructing thread's looper; it runs end-of-file handling there rather than on
     * the thread that delivers onProgress.
     */
    private Handler mainHandler = new Handler();

    @Override
    public void onProgress(final String progress) {
        if (player == null) {
            return;
        }

        AppLogger.i("play_local_callback", progress);
        // Only the end-of-file report is acted on. notifyChange makes listeners run even when
        // playing was already false, and the session is released last.
        if (progress.contains("file play end")) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loading.set(false);
                    speedText.set("");
                    playing.set(false);
                    playing.notifyChange();
                    stopPlayback();
                }
            });
        }
    }
}
