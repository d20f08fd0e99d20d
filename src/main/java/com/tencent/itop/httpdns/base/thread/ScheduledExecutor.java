/*
 * Executor that can also run a task after a delay and withdraw a task that is still pending.
 */
package com.tencent.itop.httpdns.base.thread;

import java.util.concurrent.Executor;

public interface ScheduledExecutor extends Executor {

    public void schedule(Runnable task, long delayMillis);

    public void cancel(Runnable task);

}
