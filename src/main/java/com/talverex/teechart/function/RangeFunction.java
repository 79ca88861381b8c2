/*
 * Returns the window's last value minus its first, so 3 rising to 10 gives 7, and minInclusive -1
 * selects the whole series.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

public class RangeFunction extends WindowFunction {
	@Override
	public final double valueAt(SeriesBase source, int minInclusive, int lastIndex) {
		if (minInclusive == -1) {
			minInclusive = 0;
			lastIndex = source.getDefaultClusterCount() - 1;
		}

		ValueList valuesList = getValues(source);
		return valuesList.values[lastIndex] - valuesList.values[minInclusive];
	}
}
