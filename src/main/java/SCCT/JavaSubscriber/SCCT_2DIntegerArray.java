/*
 * A two-dimensional int array package whose elements travel as 4-byte ints in row-major order
 * through an IntBuffer view. Decoding relies on the base class's size check before allocating. A
 * locally built instance stores the caller's array and serializes only under encoding 3, finishing
 * with encodeBuffer.
 */
package SCCT.JavaSubscriber;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class SCCT_2DIntegerArray extends SCCT_2DArrayPackage
{
	private int[][] values;

	SCCT_2DIntegerArray(ByteBuffer buffer)
	{
		super(buffer,SCCT_ArrayType.INTEGER);
		
        values=new int[rows][columns];
        // The view begins just past the column count and shares the buffer's byte order.
        IntBuffer ib=buffer.asIntBuffer();
        
        for(int ii=0;ii<rows;ii++)
            ib.get(values[ii],0,columns);
	}
	
	public SCCT_2DIntegerArray(int[][] arr)
	{
		super(SCCT_ArrayType.INTEGER);
		
	    rows=arr.length;
	    // The column count is read from the first row; an empty array yields no rows and 0
	    // columns.
	    columns=rows>0?arr[0].length:0;
		values=arr;
	}

	@Override
	final void accept(SCCT_Observer observer)
	{
		super.accept(observer);
		observer.integerArrayListener(this);
	}

	@Override
	final byte[] serialize(byte type)
	{
        if(type!=3) return null;
        
        // Four bytes per int; for example, a 3x5 array adds 60 bytes after the header, the
        // description part and the 8 bytes of counts.
        ByteBuffer buffer=ByteBuffer.allocate(getEncodedSize()+52+8+rows*4*columns);
        super.writeTo(buffer,(byte)3);
        buffer.putInt(rows);
        buffer.putInt(columns);
        IntBuffer ib=buffer.asIntBuffer();
        
        // Each row is written whole, in order.
        for(int i=0;i<rows;i++)
            ib.put(values[i]);
        
        return encodeBuffer(buffer);
	}
	
	public int[][] get2DArray()
	{
		return values;
	}
}
