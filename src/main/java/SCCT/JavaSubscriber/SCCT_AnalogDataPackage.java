/*
 * A package of analog samples held as a channels-by-samples matrix of doubles, decoded from XML or
 * from a binary buffer; it has no serialized form of its own. Both decoders read the counts,
 * reject values the input could not hold, then fill the matrix channel by channel. Observers
 * receive it only through the analog-data callback.
 */
package SCCT.JavaSubscriber;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

public class SCCT_AnalogDataPackage extends SCCT_AbstractDataPackage
{
	protected final short filterId;
	private final double[][] data;

	SCCT_AnalogDataPackage(XmlReader reader)
	{
		// The XML form uses package type 13, and the filter id is 0 because XML carries none.
		super(reader,(short)13);
		filterId=0;
		int chnls=reader.readTagInt("channels");
		int samples=reader.readTagInt("samples");
		// Each sample needs at least one character of XML, so a product larger than the document
		// length is rejected before allocation.
		if(chnls<0||samples<0||(long)chnls*samples>reader.xml.length())
			throw new IllegalArgumentException("Invalid channel or sample count");
		data=new double[chnls][samples];

		for(int i=0;i<chnls;i++)
		{
			for(int ii=0;ii<samples;ii++)
			{
				// Values come from successive m tags, with all samples of channel 0 first.
				String s=reader.readTag("m");
				data[i][ii]=Double.valueOf(s).doubleValue();
			}
		}
	}

	SCCT_AnalogDataPackage(ByteBuffer buffer)
	{
		super(buffer);
		// Absolute read of the filter id at offset 15, the same place array packages use.
		filterId=buffer.getShort(15);
		int chnls=buffer.getInt();
		int samples=buffer.getInt();
		// Eight bytes per sample, so 4 channels of 100 samples need 3200 remaining bytes.
		if(chnls<0||samples<0||(long)chnls*samples>buffer.remaining()/8)
			throw new BufferUnderflowException();
		data=new double[chnls][samples];

	    DoubleBuffer db=buffer.asDoubleBuffer();

	    for(int i=0;i<chnls;i++)
			db.get(data[i],0,samples);
	}

	@Override
	final void accept(SCCT_Observer observer)
	{
		observer.analogDataListener(this);	
	}

	@Override
	final byte[] serialize(byte type)
	{
		// Returns null for every encoding.
		return null;
	}
	
	public double[][] getData()
	{
		return data;
	}
	
	public short getFilterId()
	{
		return filterId;
	}
	
	public int getNumOfChannels()
	{
		return data.length;
	}
	
	public int getSamples()
	{
		// Returns 0 when there are no channels, instead of indexing row 0.
		return getNumOfChannels()>0?data[0].length:0;
	}
}
