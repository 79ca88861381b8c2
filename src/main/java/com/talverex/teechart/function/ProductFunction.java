/*
 * Multiplies the per-index values across series, so 2, 3 and 4 give 24.
 */
package com.talverex.teechart.function;

public class ProductFunction extends AggregateFunction {
	protected final double combine(double x, double y) {
		return x * y;
	}
}
