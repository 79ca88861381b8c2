/*
 * Defines four fixed alignment constants, START, CENTER, END and JUSTIFY, numbered 0 to 3 on
 * ConstantBase; the private constructor keeps them the only instances.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class PolarAlignment extends ConstantBase {

	public static final PolarAlignment START = new PolarAlignment(0);

	public static final PolarAlignment CENTER = new PolarAlignment(1);

	public static final PolarAlignment END = new PolarAlignment(2);

	public static final PolarAlignment JUSTIFY = new PolarAlignment(3);

	private PolarAlignment(int value)
	{
		super(value);
	}

}
