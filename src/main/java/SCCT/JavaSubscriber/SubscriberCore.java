/*
 * Links the subject, the socket connection and the two timers. It validates the open arguments,
 * checks and decodes each received body, builds the package and passes it to each registered
 * observer's enqueue. It also restarts the timeout timer after each body that passes the checksum.
 * The keep-alive timer sends an Ack at half the timeout, and the timeout timer fails the
 * connection when no such body arrives within the timeout.
 */
package SCCT.JavaSubscriber;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A class to manage the communication process with the observers.
 */
final class SubscriberCore
{
    /**
     * One shared Ack package serves every keep-alive, and send renumbers it each time.
     */
    private static final ControlPackage ackPackage = new ControlPackage((short) 4);
    final SocketConnection connection;
    private CopyOnWriteArrayList observers;
    private SchedulerTimer keepAliveTimer;
    private SchedulerTimer timeoutTimer;
    private int timeout;
    final SCCT_Subject subject;

    
    public SubscriberCore(SCCT_Subject subject)
    {
        this.connection = new SocketConnection(this);
        this.subject = subject;
        this.observers = new CopyOnWriteArrayList();
        this.timeoutTimer = new SchedulerTimer(this, SchedulerTimer.TIMEOUT_TIMER);
        this.keepAliveTimer = new SchedulerTimer(this, SchedulerTimer.KEEP_ALIVE_TIMER);
    }

    final void dispatchToObservers(SCCT_AbstractPackage pkg)
    {
        for (int i = 0; i < observers.size(); ++i)
            ((SCCT_Observer)observers.get(i)).enqueue(pkg);
    }

    final void addObserver(SCCT_Observer o)
    {
        if (observers.addIfAbsent(o))
            o.isRegisterd(true);
    }

    final void open(String host, int port, String username, String application, int timeout, boolean filterOnSender) throws IOException
    {
        // A null host throws NullPointerException from trim rather than IOException.
        if (host.trim().equals(""))
            throw new IOException("Empty address");
        else if (timeout <= 1)
            throw new IOException("Timeout not correct");
        else if (port < 0 || port > 0xFFFF)
            throw new IOException("Wrong port");

        // Stored for startTimers and for each timer restart. Example: a timeout of 8 gives a
        // keep-alive every 4 seconds and a timeout 8 seconds after the last checked packet.
        this.timeout = timeout;
        ConnectionInfoPackage pkg = new ConnectionInfoPackage(username, timeout, application, filterOnSender);
        connection.connect(host, port, pkg);
    }

    final void onPacketReceived(final int[] headers, byte[] body)
    {
        // The header ints used here are [0] the body length, [2] the expected checksum, and [3],
        // which holds the format in its top byte and an encoding flag in the byte below it.
        int body_checksum = 0;
        // compute the packet checksum
        if ((byte)(headers[3] >> 16) == 1)
        {
            // the body is XOR-encoded with a rolling key starting at the body length
            byte key = (byte)headers[0];
            // Example: a body of 300 bytes starts the key at (byte)300, which is 44, and the key
            // wraps from 127 to -128 as it increments. The checksum is summed over the decoded
            // bytes, which are written back into body.
            for (int i = 0; i < headers[0]; ++i)
            {
                body[i] ^= key;
                ++key;
                body_checksum += body[i] & 0xFF;
            }
        }
        else
        {
            for (int i = 0; i < headers[0]; ++i)
                body_checksum += body[i] & 0xFF;
        }
        // we check the checksum
        if (body_checksum != headers[2])
        {
            connection.failWithError(6);
            return;
        }

        // let's build the package
        SCCT_AbstractPackage pkg = PackageFactory.parsePackage(body, (byte)(headers[3] >>> 24));
        // Bodies that parse to null are skipped, but they still restart the timeout timer below.
        if (pkg != null)
        {
            // Type 1 is AuthenticationFailure in the factory's table. disconnect runs first, so
            // observers receive DISCONNECTED before this package.
            if (pkg.getPackageType() == 1)
                connection.disconnect();
            // let's dispatch the app
            dispatchToObservers(pkg);
        }

        // restart the timeout timer
        timeoutTimer.restart(timeout);
    }

    final boolean isConnected()
    {
        return connection.isConnected();
    }

    final int send(SCCT_AbstractPackage pkg)
    {
        return connection.send(pkg);
    }

    final void startTimers()
    {
        timeoutTimer.schedule(timeout);
        keepAliveTimer.schedule(timeout / 2);
    }

    final void removeObserver(SCCT_Observer o)
    {
        if (observers.remove(o))
            o.isRegisterd(false);
    }

    final void stopTimers()
    {
        timeoutTimer.cancelPending();
        keepAliveTimer.cancelPending();
    }

    final void sendKeepAlive()
    {
        connection.send(ackPackage);
    }

    final void onTimeout()
    {
        connection.failWithError(4);
    }
}
