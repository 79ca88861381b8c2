package com.talverex.teechart.function;

import com.talverex.teechart.maths.ConstantBase;

/**
 * With PointAggregateFunction, Mode allows you to set the PointAggregateFunction mode. 
 * You can choose one of the following values.
 */
public final class AggregateMode extends ConstantBase {

	/**
	 * A closed set of modes that PointAggregateFunction compares by identity; DAY is its default.
	 */
	private AggregateMode(int value) {
		super(value);
	}

	public static final AggregateMode MONTH = new AggregateMode(0);

	public static final AggregateMode DAY = new AggregateMode(1);

	public static final AggregateMode FIRST = new AggregateMode(2);

	public static final AggregateMode HALF = new AggregateMode(3);

	public static final AggregateMode THIRD = new AggregateMode(4);

	public static final AggregateMode LAST = new AggregateMode(5);
}
