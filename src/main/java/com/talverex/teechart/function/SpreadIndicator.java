/*
 * Combines two values by subtracting the second from the first, for AggregateFunction's use.
 */
package com.talverex.teechart.function;

public class SpreadIndicator extends AggregateFunction {

	@Override
	protected final double combine(double x, double y) {
		return x - y;
	}
}
