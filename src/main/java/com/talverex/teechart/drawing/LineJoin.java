/*
 * Three fixed line-join kinds, MITER, ROUND and BEVEL, numbered 0 to 2 through a private
 * constructor.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.maths.ConstantBase;

public final class LineJoin extends ConstantBase{
	public static final LineJoin MITER=new LineJoin(0);
	
	public static final LineJoin ROUND=new LineJoin(1);
	
	public static final LineJoin BEVEL=new LineJoin(2);
	
	 private LineJoin(int ordinal)
	    {
	        super(ordinal);
	    }
}
