/*
 * Runs one task on its own single-thread scheduler. In timeout mode that is a single TimeoutTask
 * after the given number of seconds, and in keep-alive mode a KeepAliveTask at a fixed rate with
 * that period. Calling schedule always cancels the pending task first.
 */
package SCCT.JavaSubscriber;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class SchedulerTimer
{
    static final int TIMEOUT_TIMER = 1;
    static final int KEEP_ALIVE_TIMER = 0;
    private final int mode;
    final SubscriberCore core;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture pendingTask = null;

    public SchedulerTimer(SubscriberCore core, final int mode)
    {
        this.core = core;
        this.mode = mode;
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    protected final synchronized void cancelPending()
    {
        // cancel(false) lets a run that is already in progress finish. The reference is kept, and
        // cancelling the same future again has no effect.
        if (pendingTask != null)
            pendingTask.cancel(false);
    }

    protected final synchronized void schedule(final int timeout)
    {
        cancelPending();
        if (mode == TIMEOUT_TIMER)
            pendingTask = scheduler.schedule(new TimeoutTask(this), timeout, TimeUnit.SECONDS);
        else
            pendingTask = scheduler.scheduleAtFixedRate(new KeepAliveTask(this), timeout, timeout, TimeUnit.SECONDS);
    }

    protected final void restart(int timeout)
    {
        cancelPending();
        schedule(timeout);
    }
}
