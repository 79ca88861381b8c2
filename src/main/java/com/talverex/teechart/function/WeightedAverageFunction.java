/*
 * Averages a window of values in one of three ways: plainly, weighted by X values, or weighted by
 * position 1, 2, 3 and so on. weighted takes precedence over byIndex, and the constructor clears
 * both.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

public class WeightedAverageFunction extends WindowFunction {
	private boolean weighted;
	private boolean byIndex;

	public WeightedAverageFunction() {
		weighted = false;
		byIndex = false;
	}

	@Override
	public final double valueAt(SeriesBase s, int startIndex, int endIndex) {
		double dsubtotal = 0.0D;
		double result = 0.0D;
		ValueList valuesList = getValues(s);

		for (int i = startIndex; i <= endIndex; ++i) {
			double value = valuesList.values[i];
			double weight;
			if (weighted) {
				weight = s.getXStyle().values[i];
				dsubtotal += value * weight;
				result += weight;
			} else if (byIndex) {
				// With position weights, values 2, 4 and 6 give (2 + 8 + 18) / 6 = 4.67.
				weight = (double) (i - startIndex + 1);
				dsubtotal += value * weight;
				result += weight;
			} else {
				dsubtotal += value;
			}
		}

		if (!weighted && !byIndex) {
			result = dsubtotal / (double) (endIndex - startIndex + 1);
		} else if (result != 0.0D) {
			result = dsubtotal / result;
		} else {
			result = 0.0D;
		}

		return result;
	}
}
