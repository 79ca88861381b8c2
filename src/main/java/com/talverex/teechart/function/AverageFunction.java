package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

/**
 * The Average function calculates an average value for a range of points.
 *
 * <p>If the startPeriod is empty, Average uses the total number of points in 
 * the series.</p>
 */
public class AverageFunction extends BaseFunction {

	/**
	 * If true x period has not set, will calculate the average value for all
	 * series values, otherwise will ignore series excluded values from the
	 * calculation.
	 * 
	 */
	private boolean includeSkipped = true;

	/**
	 * With start -1 and skipped points included, the cached sum over the point count is used;
	 * otherwise points are summed one by one, leaving out skipped ones when includeSkipped is
	 * false.
	 */
	@Override
	public final double valueAt(final SeriesBase series, final int start,
			int end) {
		double sum = 0;
		double result = 0;

		// check if is calculate average for all points
		if ((start == -1) && (this.includeSkipped)) {
			// An empty series averages to 0.
			if (series.getDefaultClusterCount() > 0) {
				result = getValues(series).getSum()
						/ series.getDefaultClusterCount();
			}
		} else {
			int tmpStart;
			int tmpEnd;
			int includedCounter = 0;

			if (start == -1) {
				tmpStart = 0;
				tmpEnd = series.getDefaultClusterCount() - 1;
			} else {
				tmpStart = start;
				tmpEnd = end;
			}
			final ValueList aValues = getValues(series);

			for (int t = tmpStart; t <= tmpEnd; t++) {
				if (this.includeSkipped || !series.isSkipped(t)) {
					sum += aValues.values[t];
					includedCounter++;
				}
			}

			// An empty range, or one where every point is skipped, gives 0 rather than NaN.
			if (includedCounter == 0) {
				result = 0;
			} else {
				result = sum / includedCounter;
			}
		}
		return result;
	}

	@Override
	public final double combinedValue(final ArrayList list, final int index) {
		double sum = 0;
		double result = 0;

		if (list.size() > 0) {
			int includedCounter = 0;
			for (int t = 0; t < list.size(); t++) {
				final SeriesBase source = (SeriesBase) list.get(t);
				final ValueList aValues = getValues(source);
				// Only series that have a point at index count toward the divisor.
				if (aValues.count > index) {
					if (this.includeSkipped || !source.isSkipped(t)) {
						includedCounter++;
						sum += aValues.values[index];
					}
				}
			}

			if (!(includedCounter == 0)) {
				result = sum / includedCounter;
			}
		}

		return result;
	}
}
