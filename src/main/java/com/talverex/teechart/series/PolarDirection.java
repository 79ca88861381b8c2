package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Two direction constants, 0 for clockwise and 1 for counter-clockwise; no other instance can be
 * created.
 */
public final class PolarDirection extends ConstantBase {

	/*---------------------------------------------------------------------------------------------
	* Constructor. Only this Class can instance itself.
	*//**
	* @param Value The number representing the order of the value object.
	*//*-------------------------------------------------------------------------------------------*/
	private PolarDirection(int value)
	{
		super(value);
	}

	public static final PolarDirection CLOCKWISE = new PolarDirection(0);

	public static final PolarDirection COUNTER_CLOCKWISE = new PolarDirection(1);

}
