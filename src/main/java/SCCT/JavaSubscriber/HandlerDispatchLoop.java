/*
 * Moves packages from an observer's blocking packetQueue onto that observer's Android Handler, so
 * the observer's callbacks run on the handler's thread rather than on the thread that queued them.
 * run keeps looping until the thread is interrupted. At that point take() throws
 * InterruptedException, which ends the loop.
 */
package SCCT.JavaSubscriber;

import android.os.Message;

/**
 * Internal class to launch the observer process outside the thread receiving the packets
 */
final class HandlerDispatchLoop implements Runnable
{
    private SCCT_Observer o;

    HandlerDispatchLoop(SCCT_Observer o)
    {
        this.o = o;
    }

    HandlerDispatchLoop(SCCT_Observer o, byte unused)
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
                Message msg = o.dispatcher.obtainMessage();
                msg.obj = p;
                o.dispatcher.sendMessage(msg);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
