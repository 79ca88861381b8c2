/*
 * Gives the window's last value as a percentage of its first, so 50 then 75 gives 150. Index -1
 * means the whole series, and a zero first value gives 0.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

public class PercentChangeFunction extends WindowFunction {
	@Override
	public final double valueAt(SeriesBase s, int index, int secondary) {
		double result = 0.0D;
		if (index == -1) {
			index = 0;
			secondary = s.getDefaultClusterCount() - 1;
		}

		ValueList valuesArray = getValues(s);
		if (valuesArray.values[index] != 0.0D) {
			result = 100.0D * valuesArray.values[secondary] / valuesArray.values[index];
		}

		return result;
	}
}
