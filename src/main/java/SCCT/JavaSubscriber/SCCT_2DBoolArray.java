/*
 * A two-dimensional boolean array package, either decoded from a buffer with one byte per element
 * in row-major order or built from a caller's array. Serializing writes the shared header, the
 * counts and one 0 or 1 byte per element, then encodes the whole buffer.
 */
package SCCT.JavaSubscriber;

import java.nio.ByteBuffer;

public class SCCT_2DBoolArray extends SCCT_2DArrayPackage
{
	private boolean values[][];

	SCCT_2DBoolArray(ByteBuffer buffer)
	{
		super(buffer,SCCT_ArrayType.BOOL);
		values=new boolean[rows][columns];
		for(int i=0;i<rows;i++)
			for(int ii=0;ii<columns;ii++)
				values[i][ii]=buffer.get()!=0;
	}
	
	public SCCT_2DBoolArray(boolean[][] arr)
	{
		super(SCCT_ArrayType.BOOL);
		
	    rows=arr.length;
	    // Columns come from the first row, and an empty outer array gives 0x0. The caller's array
	    // is stored as given, not copied.
	    columns=rows>0?arr[0].length:0;
		values=arr;
	}

	@Override
	final void accept(SCCT_Observer observer)
	{
		super.accept(observer);
		observer.boolArrayListener(this);
	}

	@Override
	final byte[] serialize(byte type)
	{
        // Only encoding 3 produces bytes; every other value returns null.
        if(type!=3) return null;
        
        // Size is the description length plus 8 for the id and length prefix, 52 for the header, 8
        // for the counts and one byte per element.
        ByteBuffer buffer=ByteBuffer.allocate(sourceDescription.length()+52+8+8+rows*columns);
        super.writeTo(buffer,(byte)3);
        buffer.putInt(rows);
        buffer.putInt(columns);
        for(int i=0;i<rows;i++)
			for(int ii=0;ii<columns;ii++)
				buffer.put((byte) (values[i][ii]?1:0));
        
        return encodeBuffer(buffer);
	}
	
	public boolean[][] get2DArray()
	{
		return values;
	}
}
