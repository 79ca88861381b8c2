/*
 * Sets how LabelledPointer reads its points: as raw pixels, as two mapped points, or as a mapped
 * origin plus extents.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class SizeMode extends ConstantBase {
	public static final SizeMode ABSOLUTE = new SizeMode(0);
	public static final SizeMode AUTO = new SizeMode(1);
	public static final SizeMode RELATIVE = new SizeMode(2);
	
	private SizeMode(int value)
	{
		super(value);		
	}	
}
