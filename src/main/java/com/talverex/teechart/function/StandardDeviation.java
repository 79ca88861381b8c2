/*
 * valueAt reduces a window or the whole series, and combinedValue reduces one index across several
 * series. Both sum squared values into shared fields and pass them to computeDeviation.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

public class StandardDeviation extends BaseFunction {

	private boolean population;
	private int count;
	private double sumSquares;

	private void accumulateSquare(double value) {
		sumSquares += value * value;
	}

	/**
	 * Square root of the sum of squares over count, or over count − 1 when population is false;
	 * e.g. 3 and 4 give sqrt(25/1) = 5.
	 */
	private double computeDeviation() {

		double divisor = population ? count : (count - 1);
		double deviation = sumSquares / divisor;

		return Math.sqrt(deviation);
	}

	@Override
	public final double valueAt(SeriesBase s, int start, int end) {
		int toEnd;
		int n;
		ValueList vl;
		double result = 0;

		// A start of -1 means the whole series.
		if (start == -1) {
			start = 0;
			count = s.getValueCount();
			toEnd = count - 1;
		} else {
			toEnd = end;
			count = toEnd - start + 1;
		}

		// One value or fewer gives 0, which also keeps the count − 1 divisor above zero.
		if (count > 1) {
			sumSquares = 0;
			vl = getValues(s);
			n = start;
			while (n <= toEnd) {
				accumulateSquare(vl.values[n]);
				n++;
			}
			result = computeDeviation();
		}

		return result;
	}

	@Override
	public final double combinedValue(ArrayList chart, int valueIndex) {
		double result;

		if (chart.size() > 0) {
			count = 0;
			sumSquares = 0;
			for (int n = 0; n < chart.size(); n++) {
				ValueList vl = getValues((SeriesBase) chart.get(n));

				// Series too short for valueIndex are skipped and not counted.
				if (vl.count > valueIndex) {
					accumulateSquare(vl.values[valueIndex]);
					count++;
				}
			}

			result = (count > 1) ? computeDeviation() : 0;

		} else {
			result = 0;
		}

		return result;
	}

}
