/*
 * Schedules a one-shot callback on the Android main thread after a delay, using an RxJava timer.
 */
package com.dallatia.camviewplus.common.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class RxUtils {

    public interface Callback {
        void onDone();
    }

    /**
     * Calls back on the main thread once delay milliseconds have passed.
     */
    public static void delay(long delay, final Callback callback) {
        // The timer fires on RxJava's computation scheduler, and observeOn moves the callback to
        // the main thread. The subscription is not kept, so a scheduled callback cannot be
        // cancelled.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long value) {
                        callback.onDone();
                    }
                });
    }
}
