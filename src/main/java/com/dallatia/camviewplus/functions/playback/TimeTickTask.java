/*
 * Timer task that polls the manager's current playback time and reports it to the manager's time
 * listener, clamped to the end of the window. Once playback passes endTime, it also posts
 * onStreamClosed to the session listener on the main thread. The time label itself goes out on the
 * timer thread.
 */
package com.dallatia.camviewplus.functions.playback;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimerTask;

public final class TimeTickTask extends TimerTask {
    final PlaybackManager manager;

    public TimeTickTask(PlaybackManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        String timeLabel = this.manager.getCurrentTime();
        // Null or empty means no time is available yet, so the tick is skipped.
        if (TextUtils.isEmpty(timeLabel)) return;
        long currentTime = TimeUtils.string2Millis(timeLabel, this.manager.dateFormat);
        // For example, with the end at 10:00:00 a reading of 10:00:05 is shown as 10:00:00 and the
        // close is posted. This repeats on every later tick that reads past the end.
        if (currentTime > this.manager.endTime) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            timeLabel = TimeUtils.millis2String(this.manager.endTime, fmt);
            if (this.manager.listener != null) {
                // notify the end of the stream on the main thread
                Observable
                        .just(1)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::notifyStreamClosed);
            }
        }
        if (this.manager.timeListener != null) {
            this.manager.timeListener.onTimeChanged(timeLabel);
        }
    }

    private void notifyStreamClosed(Integer integer) {
        this.manager.listener.onStreamClosed();
    }
}
