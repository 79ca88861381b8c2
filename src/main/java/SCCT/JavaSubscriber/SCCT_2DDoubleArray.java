/*
 * A two-dimensional double array package, read and written as 8-byte values in row-major order
 * through a DoubleBuffer view. A decoded instance fills each row from the view after the base
 * class has checked the counts. A built instance keeps the caller's array and serializes only for
 * encoding 3.
 */
package SCCT.JavaSubscriber;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

public class SCCT_2DDoubleArray extends SCCT_2DArrayPackage
{
	private final double[][] values;

	SCCT_2DDoubleArray(ByteBuffer buffer)
	{
		super(buffer,SCCT_ArrayType.DOUBLE);
		values=new double[rows][columns];
		// The view starts at the buffer's current position, right after the column count.
		DoubleBuffer db=buffer.asDoubleBuffer();
		
		for(int i=0;i<rows;i++)
			db.get(values[i]);
	}
	
	public SCCT_2DDoubleArray(double[][] arr)
	{
		super(SCCT_ArrayType.DOUBLE);
		
	    rows=arr.length;
	    // Columns come from the first row; an empty array gives 0x0.
	    columns=rows>0?arr[0].length:0;
		values=arr;
	}

	@Override
	final void accept(SCCT_Observer observer)
	{
		super.accept(observer);
		observer.doubleArrayListener(this);
	}

	@Override
	final byte[] serialize(byte type)
	{
        if(type!=3) return null;
        
        // For example, a 2-character description and a 2x3 array give 10+52+8+48=118 bytes.
        ByteBuffer buffer=ByteBuffer.allocate(getEncodedSize()+52+8+rows*8*columns);
        super.writeTo(buffer,(byte)3);
        buffer.putInt(rows);
        buffer.putInt(columns);
        // Writes through the view do not move the outer buffer's position, and encodeBuffer reads
        // the backing array rather than the position.
        DoubleBuffer db=buffer.asDoubleBuffer();
        
        for(int i=0;i<rows;i++)
            db.put(values[i]);
        
        return encodeBuffer(buffer);
	}
	
	public double[][] get2DArray()
	{
		return values;
	}
}
