/*
 * Owns the TCP connection and its state machine, which goes from OFF to CONNECTING to RUNNING and
 * back to OFF. The state is held in an AtomicInteger so that connect, disconnect and
 * failWithError, called from different threads, each act only once. connect starts a thread
 * running run, which opens the socket, writes the Open package, and starts the writer thread and
 * the timers. Once the state reaches RUNNING, run also starts the StreamReader thread. send
 * numbers packages from a counter that is reset on each connect, and hands them to the writer.
 */
package SCCT.JavaSubscriber;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A class to manage the socket connection.
 */
final class SocketConnection implements Runnable
{
    private String host;
    private int port;
    final SubscriberCore core;
    private Socket socket;
	private final AtomicInteger packetCounter;
	private final AtomicInteger state;
	private final PackageSenderThread writer;
	private final StreamReader reader;
	private ConnectionInfoPackage options;

    public SocketConnection(SubscriberCore core)
    {
        packetCounter = new AtomicInteger(0);
        state = new AtomicInteger(STREAM_STATE_OFF);
        writer = new PackageSenderThread(this);
        reader = new StreamReader(this);
        options = null;
        this.core = core;
    }

    public final int send(SCCT_AbstractPackage pkg)
    {
        // Packages sent while the state is still CONNECTING are accepted and queued, and the
        // writer sends them after the Open package.
        if (state.get() == STREAM_STATE_OFF)
            return -1;

        // Example: right after connect, the first send gets number 0 and the next gets 1.
        pkg.setPackageNumber(packetCounter.getAndIncrement());
        writer.enqueue(pkg);
        return pkg.getPackageNumber();
    }

    public final void failWithError(int error_code)
    {
        // getAndSet lets only the first of several concurrent failures, or a disconnect, carry out
        // the shutdown. Any later call finds the state OFF and returns.
        if (state.getAndSet(STREAM_STATE_OFF) == STREAM_STATE_OFF)
            return;

        SCCT_ErrorPackage err = new SCCT_ErrorPackage(error_code);
        ConnectionStatePackage state = new ConnectionStatePackage(core.subject, ConnectionState.DISCONNECTED);
        core.stopTimers();
        // let's dispatch the app
        core.dispatchToObservers(err);
        core.dispatchToObservers(state);
        // let's flush the queue before last package
        writer.clearQueue();
        // last package to notify the thread about the state
        writer.enqueue(state);
        // Closing the socket makes a blocked StreamReader read fail. The reader's failWithError(6)
        // call then finds the state OFF and returns.
        try {
            socket.close();
        }
        catch (IOException ignored) { }
    }

    public final void connect(String host, int port, ConnectionInfoPackage options) throws IOException
    {
        // The compare-and-set means that concurrent connect calls start only one thread. The other
        // callers get an IOException naming the state they saw.
        if (state.compareAndSet(SocketConnection.STREAM_STATE_OFF, SocketConnection.STREAM_STATE_CONNECTING))
        {
            core.dispatchToObservers(new ConnectionStatePackage(core.subject, ConnectionState.CONNECTION_IN_PROGRESS));
            // These fields are set before the thread starts, so run is guaranteed to see them.
            packetCounter.set(0);
            this.host = host;
            this.port = port;
            this.options = options;
            Executors.defaultThreadFactory().newThread(this).start();
        }
        else if (state.get() == SocketConnection.STREAM_STATE_CONNECTING)
            throw new IOException("Connection in progress");
        else
            throw new IOException("A connection is already active");
    }

    public final boolean isConnected()
    {
        return state.get() == SocketConnection.STREAM_STATE_RUNNING;
    }

    public final int getLastPackageSent()
    {
        return writer.getLastPackageNumber();
    }

    public final int getAwaitingPackages()
    {
        return writer.getQueueSize();
    }

    public final void disconnect()
    {
        // A running writer sends what is queued (e.g. the Close) and then closes the socket
        boolean running = isConnected();
        // running must be read before the state is set to OFF, because after that isConnected
        // always returns false.
        if (state.getAndSet(STREAM_STATE_OFF) == STREAM_STATE_OFF)
            return;

        ConnectionStatePackage state = new ConnectionStatePackage(core.subject, ConnectionState.DISCONNECTED);
        core.stopTimers();
        // let's dispatch the app
        core.dispatchToObservers(state);
        // let's flush the queue before last package
        if (!running)
            writer.clearQueue();
        // last package to notify the thread about the state
        writer.enqueue(state);
        try {
            // socket is still null if disconnect comes before run has created it. Closing a socket
            // that is still connecting makes its connect throw, and run's failWithError then
            // returns because the state is already OFF.
            if (socket != null && !running)
                socket.close();
        }
        catch (IOException ignored) { }
    }

    @Override
    public final void run()
    {
        socket = new Socket();
        InetAddress addr;
        try {
            addr = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            failWithError(7);
            return;
        }
        try {
            // A read timeout of 0 lets the reader block indefinitely, and a silent connection is
            // caught by the timeout timer instead. The connect attempt itself gives up after 10000
            // ms.
            socket.setSoTimeout(0);
            socket.connect(new InetSocketAddress(addr, port), 10000);
            reader.setInputStream(socket.getInputStream());
            writer.output = socket.getOutputStream();
            // Open goes out first, ahead of what was queued while connecting (e.g. start())
            writer.output.write(options.serialize((byte) 3));
            writer.dropStopMarkers();
            Executors.defaultThreadFactory().newThread(writer).start();
            // The timers are started before the compare-and-set, so the failure branch below has
            // to stop them again.
            core.startTimers();
            // This compare-and-set fails only if disconnect or failWithError set the state to OFF
            // during connecting, and either of those has already told observers DISCONNECTED.
            if (!state.compareAndSet(STREAM_STATE_CONNECTING, STREAM_STATE_RUNNING)) {
                // disconnected meanwhile: stop what was just started
                core.stopTimers();
                writer.enqueue(new ConnectionStatePackage(core.subject, ConnectionState.DISCONNECTED));
                try {
                    socket.close();
                }
                catch (IOException ignored) { }
                return;
            }
            core.dispatchToObservers(new ConnectionStatePackage(core.subject, ConnectionState.CONNECTED));
            // the reply to Open is read only once the connection counts as up
            Executors.defaultThreadFactory().newThread(reader).start();
        }
        catch (IOException e) {
            // Catches a refused or timed-out connect and a failed write of the Open package,
            // reporting the same code 7 as an unknown host.
            failWithError(7);
        }
    }

    final static int STREAM_STATE_RUNNING = 2;
    private final static int STREAM_STATE_CONNECTING = 1;
    final static int STREAM_STATE_OFF = 0;
}
