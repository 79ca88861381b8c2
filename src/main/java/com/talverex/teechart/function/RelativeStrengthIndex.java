/*
 * Computes a relative strength index over the window start..end of a candle series from close
 * values, using opens as the reference in Simple mode. The up and down totals are averaged over
 * the window length and turned into 100 − 100/(1 + up/down). Other series types get 100.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.CandleSeries2;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

public class RelativeStrengthIndex extends WindowFunction {

	private ValueList values;
	private ValueList referenceValues;
	private RsiMode mode = RsiMode.Simple;
	private SeriesBase lastSeries = null;

	public RelativeStrengthIndex() {
		super();
		inverted = true;
		autoSize = true;
	}

	@Override
	public final double valueAt(SeriesBase s, int start, int end) {

		double rel;
		double result = 100;

		if (s instanceof CandleSeries2) {

			CandleSeries2 candle = (CandleSeries2) s;

			// The close and open lists are cached per series and fetched again only when a
			// different series is passed.
			if (lastSeries != s) {
				values = candle.getCloseSeries();
				referenceValues = candle.getOpenSeriesValues();
				lastSeries = candle;
			}

			double up = 0;
			double down = 0;

			if (mode == RsiMode.Simple) {
				for (int n = start; n <= end; n++) {
					// Simple mode adds the close itself, to down when the open is above it,
					// otherwise to up.
					if (referenceValues.values[n] > values.values[n]) {
						down += values.values[n];
					} else {
						up += values.values[n];
					}
				}
			} else {
				for (int n = start + 1; n <= end; n++) {
					rel = values.values[n] - values.values[n - 1];
					if (rel < 0) {
						down -= rel;
					} else {
						up += rel;
					}
				}
			}

			// Both modes divide by the full window length.
			rel = end - start + 1;

			down = down / rel;
			up = up / rel;

			// With no downward total the result stays 100; e.g. up 2 and down 1 give 100 − 100/3 ≈
			// 66.7.
			if (down != 0) {
				rel = up / down;

				result = 100.0 - (100.0 / (1 + Math.abs(rel)));

				if (result < 0) {
					result = 0;
				}

				else if (result > 100) {
					result = 100;
				}
			}

		}

		return result;
	}

}
