package SCCT.JavaSubscriber;

import android.os.Handler;
import android.os.Message;

/**
 * A handler to receive packets outside the thread receiving the packets
 */
final class PackageHandler extends Handler
{
    private SCCT_Observer o;

    public PackageHandler(SCCT_Observer o)
    {
        this.o = o;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        SCCT_AbstractPackage pkg = (SCCT_AbstractPackage)msg.obj;
        pkg.accept(o);
    }
}
