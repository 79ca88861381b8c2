package SCCT.JavaSubscriber;

/**
 * Internal class to launch the observer process outside the thread receiving the packets
 */
final class PackageDispatchLoop implements Runnable
{
    private SCCT_Observer o;

    PackageDispatchLoop(SCCT_Observer o)
    {
        this.o = o;
    }

    PackageDispatchLoop(SCCT_Observer o, byte unused)
    {
        this(o);
    }

    @Override
    public final void run()
    {
        while(!Thread.currentThread().isInterrupted())
        {
            try {
                SCCT_AbstractPackage p = o.packetQueue.take();
                p.accept(o);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
