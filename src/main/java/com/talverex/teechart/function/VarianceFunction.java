package com.talverex.teechart.function;

import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.SeriesHost;

import java.util.ArrayList;

/**
 * Calculates the square of the standard deviation for a range of points.
 * 
 * 
 * <p>
 * If the period parameter is empty, the total number of points in the series
 * will be used for the average value.
 * </p>
 */
public class VarianceFunction extends BaseFunction {

	/**
	 * Population variance (divided by the count, not count minus one) over start..end inclusive;
	 * -1 for either bound means the series' first or last point.
	 */
	@Override
	public final double valueAt(final SeriesBase series, int start, int end) {
		double result = 0;

		if (start == -1) {
			start = 0;
		}

		if (end == -1) {
			end = series.getDefaultClusterCount() - 1;
		}

		final int tmpPeriod = end - start + 1;

		if (tmpPeriod > 0) {
			double sum = series.getPointStyle().getSum();
			// The cached series sum is reused only when the range spans every point.
			if (tmpPeriod != series.getDefaultClusterCount()) {
				sum = 0;

				for (int t = start; t <= end; t++) {
					sum += series.getPointStyle().values[t];
				}
			}

			// Example: values 2, 4, 6 give average 4 and variance (4 + 0 + 4) / 3 = 8/3.
			final double tmpAvg = sum / tmpPeriod;

			for (int t = start; t <= end; t++) {
				result += ((series.getPointStyle().values[t] - tmpAvg) * (series
						.getPointStyle().values[t] - tmpAvg));
			}

			result /= tmpPeriod;
		}

		return result;
	}

	/**
	 * Variance across all listed series at one point index; an empty list yields 0.
	 */
	@Override
	public final double combinedValue(final ArrayList list, final int index) {
		double sum = 0;
		double result = 0;

		final int listSize = list.size();

		if (listSize > 0) {
			for (int t = 0; t < listSize; t++) {
				sum += ((SeriesHost) list.get(t)).getPointStyle().values[index];
			}

			final double tmpAvg = sum / listSize;

			for (int t = 0; t < listSize; t++) {
				result += ChartUtils
						.square(((SeriesHost) list.get(t)).getPointStyle().values[index]
								- tmpAvg);
			}

			result /= listSize;
		}

		return result;
	}
}
