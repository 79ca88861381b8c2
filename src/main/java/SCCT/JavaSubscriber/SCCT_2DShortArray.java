/*
 * A two-dimensional short array package using 2-byte elements in row-major order, accessed through
 * a ShortBuffer view after the counts. Decoded instances read rows sequentially. Built instances
 * keep the given array and serialize it only under encoding 3, after which encodeBuffer checksums
 * and scrambles the bytes.
 */
package SCCT.JavaSubscriber;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

public class SCCT_2DShortArray extends SCCT_2DArrayPackage
{
	private short[][] values;

	SCCT_2DShortArray(ByteBuffer buffer)
	{
		super(buffer,SCCT_ArrayType.SHORT);
		
        values=new short[rows][columns];
        // The view starts at the current position, immediately after the column count.
        ShortBuffer sb=buffer.asShortBuffer();
        
        for(int ii=0;ii<rows;ii++)
            sb.get(values[ii],0,columns);
	}
	
	public SCCT_2DShortArray(short[][] arr)
	{
		super(SCCT_ArrayType.SHORT);
		
	    rows=arr.length;
	    // The first row sets the column count; an empty array gives 0 columns.
	    columns=rows>0?arr[0].length:0;
		values=arr;
	}

	@Override
	final void accept(SCCT_Observer observer)
	{
		super.accept(observer);
		observer.shortArrayListener(this);
	}

	@Override
	final byte[] serialize(byte type)
	{
        // Returns null for every encoding except 3.
        if(type!=3) return null;
        
        // Two bytes per short, so a 4x4 array adds 32 bytes.
        ByteBuffer buffer=ByteBuffer.allocate(getEncodedSize()+52+8+rows*2*columns);
        super.writeTo(buffer,(byte)3);
        buffer.putInt(rows);
        buffer.putInt(columns);
        ShortBuffer sb=buffer.asShortBuffer();
        
        for(int i=0;i<rows;i++)
            sb.put(values[i]);
        
        return encodeBuffer(buffer);
	}
	
	public short[][] get2DArray()
	{
		return values;
	}
}
