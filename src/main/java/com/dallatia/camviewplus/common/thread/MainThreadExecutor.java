/*
 * Posts runnables to the main looper, either at once or after 50 ms, and tracks each not-yet-run
 * task in a synchronized pending list. Each post is wrapped so that the task removes itself from
 * the list just before running. cancelAll permanently stops accepting tasks and drops every
 * callback still queued on this handler.
 */
package com.dallatia.camviewplus.common.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 主线程责任执行器和取消器。
 */
public final class MainThreadExecutor implements Executor {

    /**
     * Bound to the main looper, so wrapped tasks run on the UI thread whatever thread submits
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shutdown = false;
    private List<Runnable> pending =
            Collections.synchronizedList(new LinkedList<Runnable>());

    public static MainThreadExecutor create() {
        return new MainThreadExecutor();
    }

    private MainThreadExecutor() {
    }

    @Override
    public final synchronized void execute(final Runnable runnable) {
        // After cancelAll, submissions are silently dropped.
        if (!shutdown) {
            pending.add(runnable);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Removal uses equals, so when the same runnable is queued twice, each run
                    // removes only one list entry.
                    pending.remove(runnable);
                    runnable.run();
                }
            });
        }
    }

    /**
     * 延迟50毫秒后在主线程上执行Runnable
     */
    public final synchronized void executeDelayed(final Runnable runnable) {
        if (!shutdown) {
            pending.add(runnable);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pending.remove(runnable);
                    runnable.run();
                }
            }, 50); //50ms
        }
    }
    /**
     * Shutdown is permanent, since no method resets the flag.
     */
    public final synchronized List<Runnable> cancelAll() {
        shutdown = true;
        // 投递到Handler的是包装后的Runnable，因此移除此Handler上的全部回调
        handler.removeCallbacksAndMessages(null);
        return Collections.<Runnable>emptyList();
    }
}
