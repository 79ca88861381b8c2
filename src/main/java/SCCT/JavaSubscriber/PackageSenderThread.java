/*
 * Writes queued packages to a stream on a thread of its own. enqueue adds to an unbounded blocking
 * queue, and run takes each package in order, serializes it with format 3, writes, flushes and
 * records its number. A type -1 package closes the stream and ends the loop, and a write failure
 * reports error 5 to the owner. output must be set before run takes its first package.
 */
package SCCT.JavaSubscriber;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

final class PackageSenderThread implements Runnable
{
	OutputStream output;
	private int lastPackageNumber;
	private final LinkedBlockingQueue queue;
	private final SocketConnection owner;
	private byte format;

	public PackageSenderThread(SocketConnection owner)
	{
		this.queue = new LinkedBlockingQueue();
		this.owner = owner;
		this.format = 3;
	}
	
	public final int getLastPackageNumber()
	{
		return this.lastPackageNumber;
	}
	
	public final void enqueue(SCCT_AbstractPackage thePack)
	{
		try
		{
			this.queue.put(thePack);
		}
		catch (InterruptedException e)
		{
			// An interrupted put only prints the trace, and the package is not queued.
			e.printStackTrace();
		}
	}
	
	public final int getQueueSize()
	{
		return this.queue.size();
	}
	
	public final void clearQueue()
	{
		this.queue.clear();
	}

	// Drops the stop markers an earlier connection left unread, keeping the packages queued since.
	public final void dropStopMarkers()
	{
		this.queue.removeIf(p -> ((SCCT_AbstractPackage) p).getPackageType() == -1);
	}

	@Override
	public final void run()
	{
		while (true)
		{
			try
			{
				SCCT_AbstractPackage pack = (SCCT_AbstractPackage) this.queue.take();
				if (pack.getPackageType() == -1)
				{
					// after what was queued before it, e.g. the Close, the socket closes
					this.output.close();
					break;
				}
				byte[] buffer = pack.serialize(this.format);
				if (buffer != null)
				{
					this.output.write(buffer);
					this.output.flush();
					// Updated only after a successful flush, so it names the last package fully
					// written.
					this.lastPackageNumber = pack.getPackageNumber();
				}
			}
			catch (InterruptedException e)
			{
				// Interruption ends the thread without closing the stream.
				return;
			}
			catch (IOException e)
			{
				this.owner.failWithError(5);
				return;
			}
		}
	}
}
