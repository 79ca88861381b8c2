package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

/**
 * How the points of same-class series at one index share the place: NONE (the default) and
 * SIDE leave every series at its own value, STACKED piles the values on top of each other and
 * STACKED100 piles them as percentages of the total at that index.
 */
public final class MultiBars extends ConstantBase
{
	public final static MultiBars NONE = new MultiBars(0);
	public final static MultiBars SIDE = new MultiBars(1);
	public final static MultiBars STACKED = new MultiBars(2);
	public final static MultiBars STACKED100 = new MultiBars(3);

	private MultiBars(int value) {
		super(value);
	}
}
