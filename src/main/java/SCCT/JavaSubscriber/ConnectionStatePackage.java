/*
 * Wraps a connection phase as a package, so that connection events travel through the same
 * observer queues as data packages. accept turns the phase into the matching observer callback and
 * passes along the subject that owns the connection.
 */
package SCCT.JavaSubscriber;

final class ConnectionStatePackage extends SCCT_AbstractPackage
{
    private ConnectionState state;
    private SCCT_Subject subject;

    ConnectionStatePackage(SCCT_Subject subject, ConnectionState state)
    {
        // The type -1 has no entry in PackageFactory's name table.
        super((short)-1);
        this.subject = subject;
        this.state = state;
    }

    @Override
    final void accept(SCCT_Observer o) {
        switch(state)
        {
            case CONNECTED:
                o.onConnected(subject);
                break;
            case CONNECTION_IN_PROGRESS:
                o.onConnecting(subject);
                break;
            case DISCONNECTED:
                o.onDisconnected(subject);
                break;
            default:
                break;
        }
    }

    @Override
    final byte[] serialize(final byte type)
    {
        return null;
    }
}
