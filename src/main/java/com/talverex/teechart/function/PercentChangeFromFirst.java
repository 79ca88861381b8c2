/*
 * Returns the percentage change from the series' first value to the value at end, or to the last
 * value when start is -1; e.g. 50 to 60 gives 20.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

public class PercentChangeFromFirst extends WindowFunction {

	@Override
	public final double valueAt(SeriesBase s, int start, int end) {

		double result;
		ValueList vl;
		int e = end;

		if (start == -1)
			e = s.getValueCount() - 1;

		vl = getValues(s);

		// A zero first value yields 0 instead of a division by zero.
		if (vl.values[0] != 0)
			result = ((vl.values[e] - vl.values[0]) * 100) / vl.values[0];
		else
			result = 0;

		return result;

	}

}
