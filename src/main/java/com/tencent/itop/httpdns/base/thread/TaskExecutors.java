/*
 * Provides two shared ScheduledExecutor instances. One runs tasks one after another on a single
 * dedicated HandlerThread; the other is backed by a cached pool of non-daemon threads. Every task
 * goes through wrapSafe, so an exception thrown by a task is logged and swallowed instead of
 * ending the looper or pool thread. Only the handler-based executor supports delayed tasks. It
 * maps each caller's Runnable to the wrapper it posted, so cancel can remove that exact wrapper
 * from the handler queue.
 */
package com.tencent.itop.httpdns.base.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.itop.httpdns.base.log.DnsLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutors {

    public static final ScheduledExecutor mainExecutor = new MainThreadExecutor();
    public static final ScheduledExecutor workExecutor = new WorkerExecutor();

    /**
     * A null task becomes a wrapper that does nothing. Only Exception is caught, so an Error still
     * reaches the running thread.
     */
    private static Runnable wrapSafe(final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != task) {
                        task.run();
                    }
                } catch (Exception e) {
                    DnsLog.error(e, "Run task in executor failed");
                }
            }
        };
    }

    private static class MainThreadExecutor implements ScheduledExecutor {

        private Handler handler;
        /**
         * Keyed by the caller's Runnable, so scheduling the same task twice replaces its entry.
         * After that, only the latest posting can be cancelled; the earlier one still runs.
         */
        private Map<Runnable, Runnable> pending = new ConcurrentHashMap<>();

        MainThreadExecutor() {
            final HandlerThread handlerThread = new HandlerThread("specialhttpdns-main");
            // The thread is started before getLooper is called so that its looper exists. The
            // shown code never quits it, so the thread stays alive.
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper());
        }

        @Override
        public void execute(Runnable runnable) {
            if (null != runnable) {
                handler.post(wrapSafe(runnable));
            }
        }

        @Override
        public void schedule(Runnable task, long delayMillis) {
            // A null task or a negative delay is dropped without error.
            if (null != task && delayMillis >= 0) {
                final Runnable safeTask = new Runnable() {
                    private final Runnable wrapped = wrapSafe(task);

                    @Override
                    public void run() {
                        // Drops its own entry only, so a later posting of the task stays cancellable.
                        if (pending.get(task) == this) {
                            pending.remove(task);
                        }
                        wrapped.run();
                    }
                };
                // The entry is stored before posting, so even a zero-delay task finds its own
                // entry when it runs on the handler thread.
                pending.put(task, safeTask);
                handler.postDelayed(safeTask, delayMillis);
            }
        }

        @Override
        public void cancel(Runnable task) {
            if (null != task) {
                // Removing the entry first means a wrapper that has already run leaves nothing
                // behind, and removeCallbacks only affects a wrapper still queued.
                final Runnable safeTask = pending.remove(task);
                if (null != safeTask) {
                    handler.removeCallbacks(safeTask);
                }
            }
        }
    }

    private static class WorkerExecutor implements ScheduledExecutor {

        /**
         * Threads are created on demand, named with a counter starting at 0, and reused while
         * idle.
         */
        private Executor pool = Executors.newCachedThreadPool(new ThreadFactory() {

            private AtomicInteger counter = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable runnable) {
                final Thread newThread = new Thread(runnable, "specialhttpdns-work-" + counter.getAndIncrement());
                // Threads are forced to non-daemon, so a running task keeps the JVM alive.
                if (newThread.isDaemon()) {
                    newThread.setDaemon(false);
                }
                return newThread;
            }
        });

        @Override
        public void execute(Runnable runnable) {
            if (null != runnable) {
                pool.execute(wrapSafe(runnable));
            }
        }

        /**
         * Delays are not supported here: a task passed to schedule is dropped without running, and
         * cancel does nothing.
         */
        @Override
        public void schedule(Runnable task, long delayMillis) {
            // Not supported
        }

        @Override
        public void cancel(Runnable task) {
            // Not supported
        }
    }
}
