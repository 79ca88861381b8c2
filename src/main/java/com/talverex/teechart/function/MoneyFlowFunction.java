/*
 * Builds a money-flow line from a candle source. Each value is the candle's close position within
 * its high-low range, optionally weighted and optionally accumulated, and is plotted at the
 * candle's getBaseSize value. Empty or non-candle sources leave the output untouched.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.CandleSeries2;
import com.talverex.teechart.series.SeriesHost;

import java.util.ArrayList;

/**
 * MoneyFlowFunction is the TeeChart implementation of the Money Flow technical
 * indicator.
 * 
 * <p>
 * The MoneyFlowFunction constructor sets its Period to 1, sets Updating false,
 * Accumulate true and Weights null.
 * </p>
 * 
 * <p>
 * It also sets Function.Inverted true and Function.AutoSize true.
 * </p>
 */
public class MoneyFlowFunction extends BaseFunction {

	/**
	 * When true, each value adds the previous output point's Y, giving a running total.
	 */
	private boolean accumulate;
	/**
	 * Optional per-point multipliers. Source points beyond its length stay unweighted.
	 */
	private SeriesHost weights;

	public MoneyFlowFunction() {
		this((byte) 0);
	}

	private MoneyFlowFunction(byte b) {
		super((byte) 0);
		setPeriod(1.0);
		this.updating = false;
		this.accumulate = true;
		this.inverted = true;
		this.autoSize = true;
	}

	@Override
	public final void plot(final ArrayList list) {

		final boolean useWeights = (this.weights != null);

		SeriesHost source;

		if (this.suspended) {
			return;
		}

		if (list != null) {
			if (list.size() > 0) {
				source = (SeriesHost) list.get(0);
			} else {
				return;
			}
		} else {
			return;
		}

		if (source.getDefaultClusterCount() > 0) {
			if (source instanceof CandleSeries2) {
				getSeries().resetValues();

				final int seriesCount = source.getDefaultClusterCount();
				for (int item = 0; item < seriesCount; item++) {
					final double tmpHigh = ((CandleSeries2) source)
							.getHighSeries().values[item];
					final double tmpClose = ((CandleSeries2) source)
							.getCloseSeries().values[item];
					final double tmpLow = ((CandleSeries2) source)
							.getLowSeries().values[item];

					// Example: high 10, low 6 and close 9 give (3 - 1) / 4 = 0.5. A high equal to
					// the low makes the divisor zero.
					double tmpVal = ((tmpClose - tmpLow - (tmpHigh - tmpClose))
							/ (tmpHigh - tmpLow));

					if (useWeights) {
						if (this.weights.getDefaultClusterCount() > item) {
							tmpVal *= this.weights.getPointStyle().values[item];
						}
					}

					// The first candle is never accumulated, because the output was just reset and
					// has no last value yet.
					if (this.accumulate && item > 0) {
						tmpVal += getSeries().getPointStyle().getLast();
					}

					getSeries().indexOf(
							((CandleSeries2) source).getBaseSize().values[item],
							tmpVal);
				}
			}
		}
	}
}
