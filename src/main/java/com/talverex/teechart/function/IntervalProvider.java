package com.talverex.teechart.function;

import com.talverex.teechart.DateValue;

/**
 * Supplies the date of the next interval to PointAggregateFunction.
 * 
 */
public interface IntervalProvider {

	/**
	 * Returns the date used for the next point in the Series.
	 * 
	 * @return A DateValue containing the next interval for the new point.
	 */
	DateValue nextInterval();
}
