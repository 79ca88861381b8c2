/*
 * Folds the value at one index across several series. The first series long enough to hold that
 * index seeds the result, and each later one is merged through combine, which subclasses override.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

public class AggregateFunction extends BaseFunction {
	/**
	 * The base rule returns 0.0, so with two or more contributing series and no override the
	 * result becomes 0.0.
	 */
	protected double combine(double result, double next) {
		return 0.0D;
	}

	@Override
	public final double combinedValue(ArrayList s, int index) {
		boolean first = true;
		double result = 0.0D;

		for (int i = 0; i < s.size(); i++) {
			ValueList valuesList = getValues((SeriesBase) s.get(i));
			if (valuesList.count > index) {
				if (first) {
					result = valuesList.values[index];
					first = false;
				} else {
					result = combine(result, valuesList.values[index]);
				}
			}
		}

		// Returns 0.0 when no series reaches the index.
		return result;
	}
}
