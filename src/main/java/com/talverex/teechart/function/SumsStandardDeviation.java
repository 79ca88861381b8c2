/*
 * Works from a running sum and sum of squares, for a window or the whole series in valueAt and for
 * one index across several series in combinedValue. Both reset the shared fields before
 * accumulating.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

// Using algebraic 'sums' equation (1 pass instead of 2 passes on data)
public class SumsStandardDeviation extends BaseFunction {

	private boolean population;
	private int count;
	private double sumSquares;
	private double sum;

	private void accumulate(double value) {
		sum += value;
		sumSquares += value * value;
	}

	private double computeDeviationWithMean() {
		double variance;
		// Variance = (n·Σx² − (Σx)²)/(n·n) for population, else divided by n·(n−1); e.g. 3 and 4
		// give (50 − 49)/2 = 0.5, a sample deviation ≈ 0.707, and population 0.5.
		double divisor = population ? (count * count) : (count * (count - 1));
		variance = ((count * sumSquares) - (sum * sum)) / divisor;

		// Rounding can push the numerator slightly negative for near-equal values; it is then
		// treated as 0.
		return Math.sqrt(variance < 0 ? 0 : variance);
	}

	@Override
	public final double valueAt(SeriesBase s, int start, int end1) {
		int toEnd;
		double result = 0;
		if (start == -1) {
			start = 0;
			count = s.getValueCount();
			toEnd = count - 1;
		} else {
			toEnd = end1;
			count = toEnd - start + 1;
		}
		// Fewer than two values return 0, so n − 1 is never zero.
		if (count <= 1)
			return result;

		sumSquares = 0;
		sum = 0;

		ValueList vl = getValues(s);

		for (int i = start; i <= toEnd; i++) {
			accumulate(vl.values[i]);
		}

		return computeDeviationWithMean();
	}

	@Override
	public final double combinedValue(ArrayList chart, int valueIndex) {
		double result;

		if (!chart.isEmpty()) {
			count = 0;
			sumSquares = 0;
			sum = 0;
			for (int i = 0; i < chart.size(); i++) {
				SeriesBase s = ((SeriesBase) chart.get(i));
				ValueList vl = getValues(s);

				// Series without a value at valueIndex are left out of count.
				if (vl.count > valueIndex) {
					accumulate(vl.values[valueIndex]);
					++count;
				}
			}

			result = count > 1 ? computeDeviationWithMean() : 0;
		} else {
			result = 0;
		}

		return result;
	}
}
