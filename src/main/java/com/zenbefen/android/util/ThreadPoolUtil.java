/*
 * Runs background work on shared pools: an unbounded cached pool for one-off tasks, a two-thread
 * scheduler for delayed tasks, and a new single-thread scheduler for each repeating task. Callers
 * keep the Future or scheduler they get back and pass it to the matching releaseThreadPool
 * overload to stop the work; null is ignored there.
 */
package com.zenbefen.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Shared background pools; their threads are daemons, so they never keep the process alive.
 */
public class ThreadPoolUtil {

    private static final ThreadFactory FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Every thread from every pool gets the same name, so thread dumps can't tell the
            // pools apart.
            Thread t = new Thread(r, "app-pool");
            t.setDaemon(true);
            return t;
        }
    };
    private static final ExecutorService cachedPool = Executors.newCachedThreadPool(FACTORY);
    private static final ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(2, FACTORY);

    public static void executeCachedThread(Runnable runnable) {
        cachedPool.execute(runnable);
    }

    /**
     * Runs the task once after delay ms.
     */
    public static Future<String> executeScheduledThread(Runnable runnable, long delay) {
        // Wrapping the runnable in a callable gives a Future<String> whose result is null once the
        // task ends; it is useful only for cancelling or waiting.
        return scheduledPool.schedule(Executors.callable(runnable, (String) null), delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the task every period ms on its own scheduler, released with releaseThreadPool.
     */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, long initialDelay, long period) {
        // Each call creates its own executor, so each repeating task must be released separately
        // or it keeps firing.
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(FACTORY);
        service.scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.MILLISECONDS);
        return service;
    }

    public static void releaseThreadPool(Future<?> future) {
        if (future != null) {
            // cancel(true) interrupts the task if it is running; a task that has already finished
            // is left as is.
            future.cancel(true);
        }
    }

    public static void releaseThreadPool(ScheduledExecutorService service) {
        if (service != null) {
            // shutdownNow stops later runs and interrupts the current one; the service can't be
            // reused afterwards.
            service.shutdownNow();
        }
    }
}
