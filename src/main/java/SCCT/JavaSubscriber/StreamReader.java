/*
 * Reads framed packets from the socket on its own thread. Each frame is a 32-byte header of eight
 * big-endian ints, the first giving the body length, followed by the body, and both are passed to
 * SubscriberCore.onPacketReceived. Any exception ends the loop and fails the connection.
 */
package SCCT.JavaSubscriber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

final class StreamReader implements Runnable
{
    private final SocketConnection connection;
    private final int[] headerInts;
    private byte[] headerBytes;
    private InputStream input;

    public StreamReader(SocketConnection connection)
    {
        headerInts = new int[8];
        this.connection = connection;
    }

    /**
     * Reads exactly total bytes in chunks of at most 8192. Example: 20000 bytes arrive in reads of
     * at most 8192, 8192 and 3616. A total of 0 returns an empty array, and reaching end of stream
     * before total bytes throws.
     */
    private byte[] readFully(int total) throws IOException, InterruptedException
    {
        if (total < 0)
            throw new IOException("Invalid body length");
        int off = 0, read;
        final int chunkSize = Math.min(total, 8192);
        byte[] chunk = new byte[chunkSize];
        ByteArrayOutputStream result = new ByteArrayOutputStream(chunkSize);
        while (off < total)
        {
            // The sleep also means an interrupt of this thread surfaces as InterruptedException,
            // which run turns into failWithError.
            Thread.sleep(1);
            read = input.read(chunk, 0, Math.min(chunk.length, total - off));
            if (read == -1)
                throw new IOException("Impossible read stream buffer");
            result.write(chunk, 0, read);
            off += read;
        }
        return result.toByteArray();
    }

    public final void setInputStream(InputStream input)
    {
        this.input = input;
    }

    @Override
    public final void run()
    {
        try {
            byte[] body;
            while (true)
            {
                // read fully header bytes
                headerBytes = readFully(32);
                // setup the int buffer
                ByteBuffer.wrap(headerBytes).asIntBuffer().get(headerInts);
                // the first int is the length of the body
                body = readFully(headerInts[0]);
                connection.core.onPacketReceived(headerInts, body);
            }
        } catch (Exception e) {
            connection.failWithError(6);
        }
    }
}
