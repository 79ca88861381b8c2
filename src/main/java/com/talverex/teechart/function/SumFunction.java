/*
 * Sums Y values, either over an index range of one series or across several series at a single
 * index.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

/**
 * SumFunction is a series function that calculates a sum value for a series
 * range
 */
public class SumFunction extends BaseFunction {

	@Override
	public final double valueAt(final SeriesBase series, final int start, final int end) {
		double sum = 0;
		final ValueList aValues = getValues(series);

		// A start of -1 means the whole series, taken from the list's precomputed total. Otherwise
		// start to end is inclusive, so start 2 and end 4 add three values.
		if (start == -1) {
			sum = aValues.getSum();
		} else {
			for (int t = start; t <= end; t++) {
				sum += aValues.values[t];
			}
		}
		return sum;
	}

	@Override
	public final double combinedValue(final ArrayList list, final int i) {
		double sum = 0;

		for (int t = 0; t < list.size(); t++) {
			final ValueList aValues = getValues((SeriesBase) list.get(t));
			// Series shorter than i+1 points are skipped rather than counted as zero-length
			// errors.
			if (aValues.count > i) {
				sum += aValues.values[i];
			}
		}

		return sum;
	}
}
