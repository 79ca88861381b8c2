/*
 * Scheduled by a keep-alive SchedulerTimer, each run asks the core to send an Ack package.
 */
package SCCT.JavaSubscriber;

final class KeepAliveTask implements Runnable
{
    private SchedulerTimer timer;

    KeepAliveTask(SchedulerTimer core)
    {
        timer = core;
    }

    @Override
    public final void run()
    {
        timer.core.sendKeepAlive();
    }
}
