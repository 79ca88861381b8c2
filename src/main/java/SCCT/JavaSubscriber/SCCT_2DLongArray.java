/*
 * A two-dimensional long array package carried as 8-byte values in row-major order through a
 * LongBuffer view. Decoding fills each row after the base class has checked the counts. Encoding 3
 * writes the header, the counts and all rows, then scrambles the result with encodeBuffer.
 */
package SCCT.JavaSubscriber;

import java.nio.ByteBuffer;
import java.nio.LongBuffer;

public class SCCT_2DLongArray extends SCCT_2DArrayPackage
{
	private long[][] values;
	
	SCCT_2DLongArray(ByteBuffer buffer)
	{
		super(buffer,SCCT_ArrayType.LONG);
		
        values=new long[rows][columns];
        // Reading through the view leaves the ByteBuffer's own position unchanged.
        LongBuffer lb=buffer.asLongBuffer();
        
        for(int ii=0;ii<rows;ii++)
            lb.get(values[ii],0,columns);
	}
	
	public SCCT_2DLongArray(long[][] arr)
	{
		super(SCCT_ArrayType.LONG);
		
	    rows=arr.length;
	    // Columns come from the first row, and an empty array gives 0x0.
	    columns=rows>0?arr[0].length:0;
		values=arr;
	}
	
	@Override
	final void accept(SCCT_Observer observer)
	{
		super.accept(observer);
		observer.longArrayListener(this);
	}

	@Override
	final byte[] serialize(byte type)
	{
        // Any encoding other than 3 yields null.
        if(type!=3) return null;
        
        // Eight bytes per long, so a 1x4 array adds 32 bytes.
        ByteBuffer buffer=ByteBuffer.allocate(getEncodedSize()+52+8+rows*8*columns);
        super.writeTo(buffer,(byte)3);
        buffer.putInt(rows);
        buffer.putInt(columns);
        LongBuffer lb=buffer.asLongBuffer();
        
        for(int i=0;i<rows;i++)
            lb.put(values[i]);
        
        return encodeBuffer(buffer);
	}
	
	public long[][] get2DArray()
	{
		return values;
	}
}
