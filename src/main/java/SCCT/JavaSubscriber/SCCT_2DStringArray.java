/*
 * A two-dimensional string array package in which every element is stored as a length int followed
 * by its bytes. Decoding reads the elements row by row with PackageFactory.readString, after the
 * base class has checked that each element could at least hold its 4-byte prefix. Serializing
 * first sums the element sizes to size the buffer, then writes the same layout and encodes it.
 */
package SCCT.JavaSubscriber;

import java.nio.ByteBuffer;

public class SCCT_2DStringArray extends SCCT_2DArrayPackage
{
	private final String[][] values;

	public SCCT_2DStringArray(ByteBuffer buffer)
	{
		super(buffer,SCCT_ArrayType.STRING);
		
        values=new String[rows][columns];
        
        for(int ii=0;ii<rows;ii++)
            for(int i=0;i<columns;i++)
                values[ii][i]=PackageFactory.readString(buffer);
	}
	
	public SCCT_2DStringArray(String[][] arr)
	{
		super(SCCT_ArrayType.STRING);
		
	    rows=arr.length;
	    // Columns come from the first row; the array is stored without copying.
	    columns=rows>0?arr[0].length:0;
		values=arr;
	}

	@Override
	final void accept(SCCT_Observer observer)
	{
		super.accept(observer);
		observer.stringArrayListener(this);
	}

	@Override
	final byte[] serialize(byte type)
	{
        if(type!=3) return null;
        
        // Four bytes are reserved per element for its length int, plus its byte count. E.g. a
        // 2x2 array of "ab" gives 16+8=24.
        int dataLength=rows*4*columns;
        for(int i=0;i<rows;i++)
            for(int ii=0;ii<columns;ii++)
                dataLength+=values[i][ii].getBytes().length;
        
        // Adds the description length, 8 for the id and prefix, 52 for the header and 8 for the
        // counts to the element bytes.
        ByteBuffer buffer=ByteBuffer.allocate(sourceDescription.length()+52+8+8+dataLength);
        super.writeTo(buffer,(byte)3);
        buffer.putInt(rows);
        buffer.putInt(columns);
        for(int i=0;i<rows;i++)
            for(int ii=0;ii<columns;ii++)
            {
                // The prefix counts the bytes from getBytes, which matches what dataLength summed
                // above.
                buffer.putInt(values[i][ii].getBytes().length);
                buffer.put(values[i][ii].getBytes());
            }
        
        return encodeBuffer(buffer);
	}
	
	public String[][] get2DArray()
	{
		return values;
	}
}
