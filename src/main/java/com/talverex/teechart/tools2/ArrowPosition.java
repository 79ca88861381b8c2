/*
 * Defines three fixed arrow placements, the start, the end or both ends of an axis, passed to
 * ConstantBase as 0, 1 and 2.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.maths.ConstantBase;

public final class ArrowPosition extends ConstantBase {

	public static final ArrowPosition START = new ArrowPosition(0);
	public static final ArrowPosition END = new ArrowPosition(1);
	public static final ArrowPosition BOTH = new ArrowPosition(2);
	
	private ArrowPosition(int value)
	{
		super(value);
	}
}
