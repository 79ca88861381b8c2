/*
 * A two-dimensional float array package that stores each element as 4 bytes in row-major order.
 * Both directions go through a FloatBuffer view placed after the row and column counts.
 * Serialization happens only for encoding 3 and ends with encodeBuffer.
 */
package SCCT.JavaSubscriber;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class SCCT_2DFloatArray extends SCCT_2DArrayPackage
{
	private final float[][] values;

	SCCT_2DFloatArray(ByteBuffer buffer)
	{
		super(buffer,SCCT_ArrayType.FLOAT);
		
	    values=new float[rows][columns];
	    // The view begins at the current position and shares the buffer's byte order.
	    FloatBuffer fb=buffer.asFloatBuffer();
	    
	    for(int j=0;j<rows;j++)
		    fb.get(values[j],0,columns);
	}
	
	public SCCT_2DFloatArray(float[][] arr)
	{
		super(SCCT_ArrayType.FLOAT);
		rows=arr.length;
		// Columns come from the first row, and the caller's array is held as given.
		columns=rows>0?arr[0].length:0;
		values=arr;
	}

	@Override
	final void accept(SCCT_Observer observer)
	{
		super.accept(observer);
		observer.floatArrayListener(this);
	}

	@Override
	final byte[] serialize(byte type)
	{
        if(type!=3) return null;
        
        // Four bytes per float, so a 10x10 array adds 400 bytes to the header, description and
        // counts.
        ByteBuffer buffer=ByteBuffer.allocate(getEncodedSize()+52+8+rows*4*columns);
        super.writeTo(buffer,(byte)3);
        buffer.putInt(rows);
        buffer.putInt(columns);
        FloatBuffer fb=buffer.asFloatBuffer();
        
        for(int i=0;i<rows;i++)
            fb.put(values[i]);
        
        return encodeBuffer(buffer);
	}
	
	public float[][] get2DArray()
	{
		return values;
	}
}
