package com.talverex.teechart.tools2;

import com.talverex.teechart.maths.ConstantBase;

/**
 * How an {@link AxisBreak} is drawn: a zigzag with large or small peaks, or a plain gap.
 */
public final class AxisBreakStyle extends ConstantBase
{
	/**
	 * The constructor is private, so these three constants, values 0 to 2, are the only instances.
	 */
	public final static AxisBreakStyle LARGE_ZIGZAG=new AxisBreakStyle(0);
	public final static AxisBreakStyle SMALL_ZIGZAG=new AxisBreakStyle(1);
	public final static AxisBreakStyle GAP=new AxisBreakStyle(2);

	private AxisBreakStyle(int value)
	{
		super(value);
	}
}
