package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;

import java.util.ArrayList;

/**
 * The Count Function is a function that calculates Count values depending from
 * a select range of values.
 * 
 * 
 */
public class CountFunction extends BaseFunction {

	@Override
	public final double valueAt(final SeriesBase series, final int start, final int end) {
		double result = 0;

		// -1 counts the whole series; otherwise the inclusive range size, without reading values.
		// Example: 3..7 gives 5.
		if (start == -1) {
			result = getValues(series).count;
		} else {
			result = end - start + 1;
		}
		return result;
	}

	@Override
	public final double combinedValue(final ArrayList list, final int i) {
		double result = 0;

		// Counts the series that have a point at index i.
		for (int t = 0; t < list.size(); t++) {
			if (getValues((SeriesBase) list.get(t)).count > i) {
				result++;
			}
		}

		return result;
	}

}
