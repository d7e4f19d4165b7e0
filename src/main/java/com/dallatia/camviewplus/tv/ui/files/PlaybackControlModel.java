/*
 * Drives playback of one recorded file for the bound controls. It turns step, speed, pause,
 * capture and mute requests into mode strings on a RecordPlayVideoViewModel, and exposes paused,
 * sound, progress, duration and time text as observables. videoModel must be assigned before any
 * control method runs, because all of them dereference it. load starts playback, reads the file's
 * time range and starts a Timer that polls the current time on a background thread; pollProgress
 * passes each reading to a Handler that updates progress and time text. When playback is no longer
 * running, polling stops itself and the handler fills the bar to the full duration.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.annotation.SuppressLint;
import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.storage.MediaFiles;
import com.dallatia.sdkwrapper.callback.ReleaseCallback;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

final public class PlaybackControlModel extends BaseObservable implements ReleaseCallback {
    public final ObservableBoolean paused = new ObservableBoolean(false);
    public final ObservableBoolean soundOn = new ObservableBoolean(false);

    public final ObservableInt progressValue = new ObservableInt();
    public final ObservableInt durationValue = new ObservableInt();
    public final ObservableField<String> timeText = new ObservableField<>();
    /**
     * One formatter is shared by every instance, and each constructor sets it to GMT, so
     * millisecond stamps are shown in GMT rather than in the device's zone.
     */
    public final static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    String filePath;
    public RecordPlayVideoViewModel videoModel;
    /**
     * File begin time in milliseconds; progressValue is the offset of the current time from it.
     */
    public long startTime;
    private long endTime;

    /**
     * the progress timer
     */
    private Timer progressTimer;
    /**
     * the progress task
     */
    private TimerTask progressTask;
    /**
     * Speed step from -4 to 4: negative is slower, positive is faster and 0 is normal. backward
     * and forward skip 0, so one step down from 1 lands on -1.
     */
    int speed;

    public PlaybackControlModel(String filePath) {
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.filePath = filePath;
    }

    /**
     * Ignored unless playing. Each press lowers speed by one and clamps it at -4, so from 0 it
     * goes to -1 (2 times slower) and after four presses it stays at -4. paused is raised so the
     * next play/pause press calls resume, which returns to normal speed.
     */
    void backward() {
        if (!videoModel.playing.get()) return;
        speed--;
        if (speed == 0) {
            speed = -1;
        }
        if (speed < -4) {
            speed = -4;
        }
        paused.set(true);
        startProgressTimer();
        applySpeed(speed);
    }

    /**
     * Mirror of backward: it clamps at 4, and from -1 a press skips 0 and lands on 1 (2 times
     * faster).
     */
    void forward() {
        if (!videoModel.playing.get()) return;
        speed++;
        if (speed == 0) {
            speed = 1;
        }
        if (speed > 4) {
            speed = 4;
        }
        paused.set(true);
        startProgressTimer();
        applySpeed(speed);
    }

    /**
     * When playback has ended (playing false), this reloads the file from the start instead of
     * toggling.
     */
    void playPause() {
        if (!videoModel.playing.get()) {
            load();
            return;
        }
        if (!paused.get()) {
            pause();
        } else {
            resume();
        }
    }

    /**
     * Polling stops while paused, so the progress bar holds still.
     */
    public void pause() {
        videoModel.setPlaybackMode("pause");
        stopProgressTimer();
        paused.set(true);
    }

    public void resume() {
        // Clears the speed step, so later forward or backward presses count again from normal.
        speed = 0;
        videoModel.setPlaybackMode("normal");
        startProgressTimer();
        paused.set(false);
    }

    /**
     * Advances one frame. Only if the mode switch succeeded does it read the time once, so the bar
     * shows the new frame even when pause has stopped polling.
     */
    void step() {
        if (!videoModel.playing.get()) return;
        paused.set(true);
        boolean success = videoModel.setPlaybackMode("single frame");
        if (success) {
            pollProgress();
        }
    }

    /**
     * Builds an image path from the device and channel of the file being played and asks the
     * player to save a snapshot there. On success it registers the new file with the repository
     * and shows a toast. A null result, from no player or a failed capture, only shows an error
     * toast.
     */
    void capture() {
        FileItemData itemData = new FileItemData(filePath);
        String fileName = MediaFiles.buildFilePath(itemData.deviceId.get() + "%^%" + itemData.getDeviceName() + "%^%" + itemData.channelId.get() + "%^%" + itemData.getChannelName() + "%^%", "IMAGE");
        String result = videoModel.capturePicture(fileName);
        if (result != null) {
            FileManagerRepository.INSTANCE.addFile(new FileItemData(result));
            ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
        } else {
            ToastUtils.showShort(R.string.LIVE_CAPTURE_ERROR);
        }
    }

    /**
     * soundOn is flipped after the player call, so it holds the new state; load applies it again
     * on every restart.
     */
    void mute() {
        if (soundOn.get()) {
            videoModel.closeSound();
        } else {
            videoModel.openSound();
        }
        soundOn.set(!soundOn.get());
    }

    /**
     * The player must exist before sound and time range are queried, because with no player both
     * calls do nothing or return zeros.
     */
    void load() {
        videoModel.startPlayback(filePath);
        if (soundOn.get()) {
            videoModel.openSound();
        } else {
            videoModel.closeSound();
        }
        progressValue.set(0);
        paused.set(false);
        updateTimeRange();
        speed = 0;
        startProgressTimer();
    }

    /**
     * The slider maximum is the span minus 500 ms: a begin of 1000 and an end of 61000 give 59500.
     * A zero range (no player, or a reply that cannot be parsed) gives -500.
     */
    private void updateTimeRange() {
        long[] timeStamp = videoModel.getFileTimeRange(filePath);
        startTime = timeStamp[0];
        endTime = timeStamp[1];
        timeText.set(TimeUtils.millis2String(startTime, timeFormat));
        durationValue.set((int) (endTime - startTime - 500L));
    }

    /**
     * Cancels first, because a cancelled Timer or TimerTask cannot be scheduled again.
     * stopProgressTimer nulls both, so new ones are always created here; the first poll runs after
     * 100 ms and then every 200 ms.
     */
    public void startProgressTimer() {
        stopProgressTimer();
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    pollProgress();
                }
            };
        }
        progressTimer.schedule(progressTask, 100, 200);
    }

    /**
     * Cancels both objects and drops them, so startProgressTimer rebuilds them; with nothing
     * running it does nothing.
     */
    void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Runs on the Timer thread, or on the caller's thread when step calls it, so it only reads the
     * player and posts messages; progressHandler does the observable updates. A time of zero
     * counts as a failed read and is skipped.
     */
    void pollProgress() {
        if (!videoModel.playing.get()) {
            stopProgressTimer();
            Message message = new Message();
            message.what = 2;
            progressHandler.sendMessage(message);
            return;
        }
        long currentTimeStamp = videoModel.getCurrentTime();
        if (currentTimeStamp != 0) {
            Message message = new Message();
            message.what = 1;
            message.obj = currentTimeStamp;
            progressHandler.sendMessage(message);
        } else {
            //error
            AppLogger.d("cTimeStamp", "error>>>>>>");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    long timeStamp = (long) msg.obj;
                    timeText.set(TimeUtils.millis2String(timeStamp, timeFormat));
                    progressValue.set((int) (timeStamp - startTime));
                    break;
                case 2:
                    progressValue.set(durationValue.get());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onFinished() {
        progressHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Maps the step to the player's mode string, where each step away from 0 doubles the factor:
     * -3 is 8 times slower and 4 is 16 times faster. Values outside -4..4 change nothing but are
     * still logged.
     */
    void applySpeed(int speed) {
        switch (speed) {
            case -4:
                videoModel.setPlaybackMode("16 times slower");
                break;
            case -3:
                videoModel.setPlaybackMode("8 times slower");
                break;
            case -2:
                videoModel.setPlaybackMode("4 times slower");
                break;
            case -1:
                videoModel.setPlaybackMode("2 times slower");
                break;
            case 0:
                videoModel.setPlaybackMode("normal");
                break;
            case 1:
                videoModel.setPlaybackMode("2 times faster");
                break;
            case 2:
                videoModel.setPlaybackMode("4 times faster");
                break;
            case 3:
                videoModel.setPlaybackMode("8 times faster");
                break;
            case 4:
                videoModel.setPlaybackMode("16 times faster");
                break;
            default:
                break;
        }
        AppLogger.d("play_speed", String.valueOf(speed));

    }

}
