/*
 * Runs tasks off the caller's thread on one lazily created single-thread executor, so queued tasks
 * run one at a time in submission order.
 */
package com.dallatia.camviewplus.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程责任执行器
 */
public final class BackgroundExecutor {

    private static ExecutorService executor;
    private static int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * Synchronization makes concurrent first calls create only one executor.
     */
    public static synchronized void execute(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(runnable);
    }
}
