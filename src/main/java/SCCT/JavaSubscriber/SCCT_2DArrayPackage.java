/*
 * Base for packages that carry a rectangular array of one element type, with the type fixed by
 * each subclass. Packages built locally get a package type derived from the enum, source id 0 and
 * an empty description. Decoded ones read the shared header through the superclass, then the row
 * and column counts, and leave the elements to the subclass.
 */
package SCCT.JavaSubscriber;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public abstract class SCCT_2DArrayPackage extends SCCT_AbstractDataPackage
{
	public enum SCCT_ArrayType
	{
		DOUBLE(1),FLOAT(2),INTEGER(3),SHORT(4),LONG(5),STRING(6),BOOL(7);

		private int type;
		
		private SCCT_ArrayType(int type)
		{
			this.type=type;
		}
		
		final int getValue()
		{
			return type;
		}
	}
	
	protected final SCCT_ArrayType type;
	protected final short filterId;
	protected int rows,columns;
	
	SCCT_2DArrayPackage(SCCT_ArrayType type)
	{
		// The package type is the enum code plus 15, so DOUBLE (1) becomes 16 and BOOL (7) becomes
		// 22.
		super((short)(type.getValue()+15),0,"");
		
		this.type=type;
		filterId=0;
	}
	
	SCCT_2DArrayPackage(ByteBuffer buffer,SCCT_ArrayType type)
	{
		super(buffer);
		// This is an absolute read that leaves the position alone. The base header's sequential
		// reads consume 15 bytes and then jump to 20, so this short lies in the skipped bytes.
		filterId=buffer.getShort(15);
		this.type=type;
		rows=buffer.getInt();
		columns=buffer.getInt();
		// Rejects negative or oversized counts before any subclass allocates its arrays. For
		// example, a 3x4 DOUBLE array needs at least 96 remaining bytes. The long product keeps
		// large counts from overflowing int.
		if(rows<0||columns<0||(long)rows*columns>buffer.remaining()/minElementSize(type))
			throw new BufferUnderflowException();
	}
	
	/**
	 * Smallest encoded size of one element: a string needs at least its 4-byte length prefix, and
	 * a bool needs one byte.
	 */
	private static int minElementSize(SCCT_ArrayType type)
	{
		switch(type)
		{
			case DOUBLE: case LONG: return 8;
			case FLOAT: case INTEGER: case STRING: return 4;
			case SHORT: return 2;
			default: return 1;
		}
	}
	
	@Override
	void accept(SCCT_Observer observer)
	{
		// Subclasses call this first and then their typed callback, so observers see the generic
		// call before the typed one.
		observer.arrayListener(this);
	}
	
	public int geColumnCount()
	{
		return columns;
	}
	
	public SCCT_ArrayType getArrayType()
	{
		return type;
	}
	
	public short getFilterId()
	{
		return filterId;
	}
	
	public int getRowCount()
	{
		return rows;
	}
}
