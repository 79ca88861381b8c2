/*
 * Public entry point of the subscriber. It keeps the default connection settings (description,
 * timeout in seconds, source filter) and forwards connection and sending calls to its own
 * SubscriberCore. The openCommunication overloads fill in missing arguments from those defaults
 * and start an asynchronous connect. The send, start, stop and source-list methods queue a package
 * and return its package number, or -1 while no connection is open or opening. Observers
 * registered here receive connection events and received packages.
 */
package SCCT.JavaSubscriber;

import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;

public class SCCT_Subject
{
    private final SubscriberCore core;
    private String subscriberDescription;
    private int timeout;
    private boolean sourceFilterEnabled;

    public SCCT_Subject()
    {
        new ConnectionStatePackage(this, ConnectionState.CONNECTED);
        new ConnectionStatePackage(this, ConnectionState.DISCONNECTED);
        new ConnectionStatePackage(this, ConnectionState.CONNECTION_IN_PROGRESS);
        // These are the defaults used by the shorter openCommunication overloads. A timeout of 8
        // seconds passes SubscriberCore's check that the timeout is above 1.
        timeout = 8;
        sourceFilterEnabled = false;
        this.core = new SubscriberCore(this);
        this.subscriberDescription = Build.MODEL;
    }

    /**
     * Returns the instance that SubjectHolder creates on first use. The constructor is also
     * public, and each new SCCT_Subject gets its own core and connection, separate from this one.
     */
    public static SCCT_Subject getInstance()
    {
        return SubjectHolder.subject;
    }

    public int clearSelectedSourceList()
    {
        return setSelectedSourceList(new ArrayList<>());
    }

    /**
     * Close (type 3) is queued before disconnect, because send returns -1 once the state is off.
     * With a running connection, disconnect keeps the queue, so the writer still sends the Close.
     * Returns -1 if no connection was open or opening.
     */
    public int closeCommunication()
    {
        int package_number = core.send(new ControlPackage((short) 3));
        core.connection.disconnect();
        return package_number;
    }

    /**
     * The number of packages still waiting in the writer's queue.
     */
    public int getAwaitingPackages()
    {
        return core.connection.getAwaitingPackages();
    }

    public int getLastPackageSent()
    {
        return core.connection.getLastPackageSent();
    }

    public String getSubscriberDescription()
    {
        return subscriberDescription;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public boolean isConnected()
    {
        return core.isConnected();
    }

    public boolean isSourceFilterEnabled()
    {
        return sourceFilterEnabled;
    }

    public void openCommunication(final String host, final int port, final String username) throws IOException
    {
        // The defaults are read at call time, so setTimeout and setSourceFilterEnabled change only
        // later opens.
        openCommunication(host, port, username, subscriberDescription, timeout, sourceFilterEnabled);
    }

    public void openCommunication(final String host, final int port, final String username, final String subscriber_desc) throws IOException
    {
        openCommunication(host, port, username, subscriber_desc, timeout, sourceFilterEnabled);
    }

    public void openCommunication(final String host, final int port, final String username, final String subscriber_desc, final int timeout_secs) throws IOException
    {
        openCommunication(host, port, username, subscriber_desc, timeout_secs, sourceFilterEnabled);
    }

    /**
     * Returns as soon as the connect thread is started, not when the connection is up. Observers
     * learn the outcome as CONNECTED, or as an error followed by DISCONNECTED. Throws IOException
     * for an empty host, a timeout of 1 or less, a port outside 0 to 65535, or when a connection
     * is already opening or active.
     */
    public void openCommunication(final String host, final int port, final String username, final String subscriber_desc, final int timeout_secs, boolean applySourceFilter) throws IOException
    {
        core.open(host, port, username, subscriber_desc, timeout_secs, applySourceFilter);
    }

    public void openCommunication(final String host, final int port, final String username, final String subscriber_desc, boolean applySourceFilter) throws IOException
    {
        openCommunication(host, port, username, subscriber_desc, timeout, applySourceFilter);
    }

    /**
     * Registering the same observer again is ignored.
     */
    public void registerObserver(SCCT_Observer o)
    {
        core.addObserver(o);
    }

    public int sendArray(SCCT_2DArrayPackage package_container)
    {
        return core.send(package_container);
    }

    public int sendFile(SCCT_FilePackage package_container)
    {
        return core.send(package_container);
    }

    public int sendFilter(SCCT_Filter package_container)
    {
        return core.send(package_container);
    }

    public int sendImage(SCCT_ImagePackage package_container)
    {
        return core.send(package_container);
    }

    public int sendLocation(SCCT_LocationPackage package_container)
    {
        return core.send(package_container);
    }

    public int sendMessage(SCCT_MessagePackage package_container)
    {
        return core.send(package_container);
    }

    public int sendMessage(String text, int id)
    {
        return sendMessage(new SCCT_MessagePackage(text, id));
    }

    /**
     * Send custom XML packet
     * Example:
     * <pre><code>
     * SCCT_Subject sub = SCCT_Subject.getInstance(); // gets the subject instance
     * // creates the custom xml package
     * String custom_xml = "&lt;xml&gt;&lt;record&gt;&lt;id&gt;1234&lt;/id&gt;&lt;/record&gt;&lt;records&gt;&lt;id&gt;2345&lt;/id&gt;&lt;/records&gt;&lt;/xml&gt;";
     * // sends the custom xml packet
     * sub.sendXml(custom_xml);
     * </code></pre>
     */
    public int sendXml(String custom_xml)
    {
        return sendXml(new SCCT_XmlPackage(custom_xml));
    }

    public int sendXml(SCCT_XmlPackage package_container)
    {
        return core.send(package_container);
    }

    public int setSelectedSourceList(final int source_id)
    {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(source_id);
        return setSelectedSourceList(ids);
    }

    public int setSelectedSourceList(final ArrayList<Integer> ids)
    {
        return core.send(new SelectedSourcesPackage(ids));
    }

    public void setSourceFilterEnabled(boolean enabled)
    {
        sourceFilterEnabled = enabled;
    }

    public void setSubscriberDescription(String description)
    {
        this.subscriberDescription = description;
    }

    public void setTimeout(int timeout_secs)
    {
        this.timeout = timeout_secs;
    }

    /**
     * Sends Start (type 5). Packages queued while the connection is still opening go out after the
     * Open package.
     */
    public int start()
    {
        return core.send(new ControlPackage((short) 5));
    }

    public int stop()
    {
        return core.send(new ControlPackage((short) 6));
    }

    public void unregisterObserver(SCCT_Observer o)
    {
        core.removeObserver(o);
    }
}
