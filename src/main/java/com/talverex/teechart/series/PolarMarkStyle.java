package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Six mark style constants numbered 0 to 5 in declaration order; no other instance can be created.
 * PolarArea uses CIRCLE as its default direction.
 */
public final class PolarMarkStyle extends ConstantBase {

	/*---------------------------------------------------------------------------------------------
	* Constructor. Only this Class can instance itself.
	*//**
	* @param Value The number representing the order of the value object.
	*//*-------------------------------------------------------------------------------------------*/
	private PolarMarkStyle(int value)
	{
		super(value);
	}

	public static final PolarMarkStyle NONE = new PolarMarkStyle(0);

	public static final PolarMarkStyle INSIDE = new PolarMarkStyle(1);

	public static final PolarMarkStyle OUTSIDE = new PolarMarkStyle(2);

	public static final PolarMarkStyle CIRCLE = new PolarMarkStyle(3);

	public static final PolarMarkStyle ARC = new PolarMarkStyle(4);

	public static final PolarMarkStyle SPIKE = new PolarMarkStyle(5);

}
