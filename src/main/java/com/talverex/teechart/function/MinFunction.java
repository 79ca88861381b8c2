/*
 * Finds minimum values, either over an index window of one series or across several series at a
 * single index.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

public class MinFunction extends BaseFunction {
	@Override
	public final double valueAt(SeriesBase s, int index, int secondary) {
		double result;
		ValueList valuesList = getValues(s);
		// Index -1 asks for the minimum of the whole list. Otherwise the window runs from index to
		// secondary inclusive, and a secondary below index returns values[index].
		if (index == -1) {
			return valuesList.getMinimum();
		} else {
			result = valuesList.values[index];

			for (int i = index + 1; i <= secondary; ++i) {
				if (valuesList.values[i] < result) {
					result = valuesList.values[i];
				}
			}

			return result;
		}
	}

	@Override
	public final double combinedValue(ArrayList s, int index) {
		double result = 0.0D;

		for (int i = 0; i < s.size(); i++) {
			ValueList valuesList = getValues((SeriesBase) s.get(i));
			if (valuesList.count > index) {
				double current = valuesList.values[index];
				// The first series in the list sets the result outright and later ones only lower
				// it, so 4, 2 and 7 give 2.
				if (i == 0 || current < result) {
					result = current;
				}
			}
		}

		return result;
	}
}
