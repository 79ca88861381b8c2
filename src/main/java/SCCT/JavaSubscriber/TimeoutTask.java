/*
 * One-shot task of a timeout SchedulerTimer; running it fails the connection through the core's
 * onTimeout.
 */
package SCCT.JavaSubscriber;

final class TimeoutTask implements Runnable
{
    private SchedulerTimer core;

    TimeoutTask(SchedulerTimer core)
    {
        this.core = core;
    }

    @Override
    public final void run()
    {
        core.core.onTimeout();
    }
}
