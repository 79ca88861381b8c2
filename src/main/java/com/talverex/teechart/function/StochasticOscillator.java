/*
 * Computes a stochastic %K for each window of a candle series: the source value at end placed
 * between the window's lowest low and highest high, as a percentage. plot sizes offsets and ranges
 * to the first series before super.plot calls valueAt. valueAt stores each window's offset and
 * range at index end.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.CandleSeries2;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

public class StochasticOscillator extends WindowFunction {

	double[] ranges;
	double[] offsets;

	public StochasticOscillator() {
		super();
		inverted = true;
		autoSize = true;
	}

	@Override
	public final double valueAt(SeriesBase s, int start, int end) {

		int n;
		double lowV;
		double highV;

		if (s instanceof CandleSeries2) {

			ValueList vLow = ((CandleSeries2) s).getLowSeries();
			ValueList vHigh = ((CandleSeries2) s).getHighSeries();

			lowV = vLow.values[start];
			highV = vHigh.values[start];

			for (n = start; n <= end; n++) {
				if (vLow.values[n] < lowV) {
					lowV = vLow.values[n];
				}

				if (vHigh.values[n] > highV) {
					highV = vHigh.values[n];
				}
			}

			offsets[end] = getValues(s).values[end] - lowV;
			ranges[end] = highV - lowV;

			// e.g. low 10, high 20 and value 15 give 50; a flat window or a non-candle series
			// gives 0.
			if (highV != lowV) {
				return 100 * (offsets[end] / ranges[end]);
			}
		}

		return 0;

	}

	@Override
	public final void plot(ArrayList chart) {
		offsets = new double[((SeriesBase) chart.get(0)).getValueCount()];
		ranges = new double[((SeriesBase) chart.get(0)).getValueCount()];
		super.plot(chart);
	}

}
