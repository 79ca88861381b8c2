/*
 * Three arrowhead size constants, SMALL, MEDIUM and LARGE, numbered 0 to 2; the private
 * constructor allows no others.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.maths.ConstantBase;

public final class ArrowSize extends ConstantBase{

	public static final ArrowSize SMALL=new ArrowSize(0);
	public static final ArrowSize MEDIUM=new ArrowSize(1);
	public static final ArrowSize LARGE=new ArrowSize(2);
	
	private ArrowSize(int ordinal)
	{
		super(ordinal);
	}	
}
