package com.talverex.teechart.function;

import com.talverex.teechart.series.CandleSeries2;

import java.util.ArrayList;

/**
 * Parabolic SAR over the first candle series; does nothing for fewer than three candles.
 */
public class ParabolicSar extends BaseFunction {

	private double accelerationStep; // "AF"
	private double maxAcceleration;

	public ParabolicSar() {
		super();
		accelerationStep = 0.02;
		maxAcceleration = 0.2;
		updating = false;
		inverted = true;
	}

	// smallest of the three values
	private static double clamp(double value, double a, double b) {
		if (!(value < a)) {
			value = a;
		}

		if (b < value) {
			value = b;
		}

		return value;

	}

	@Override
	public final void plot(ArrayList chart) {

		double af; // acceleration factor
		int fbs; // bullish direction

		if ((!suspended) && (chart != null) && (chart.size() > 0)
				&& (chart.get(0) instanceof CandleSeries2)) {

			CandleSeries2 candle = (CandleSeries2) chart.get(0);

			if (candle.getValueCount() <= 2)
				return;

			int n;

			getSeries().resetValues();

			double hP; // highest Price observed during the current bullish
						// trend
			double lP; // lowest Price observed during the current bearish trend
			boolean rev;

			double[] result = new double[candle.getValueCount()];

			try {
				// Seeds: the first SAR is the first close, the second is the second high, and the
				// trend starts bullish with extremes from the first candle.
				result[0] = candle.getCloseSeries().values[0];
				result[1] = candle.getHighSeries().values[1];
				fbs = 1;
				af = accelerationStep;
				lP = candle.getLowSeries().values[0];
				hP = candle.getHighSeries().values[0];

				n = 2;
				while (n < candle.getValueCount()) {
					rev = false;
					if (fbs != 0) {
						// SAR moves toward the trend extreme by af of the gap, e.g. 10 toward 12
						// with af 0.02 gives 10.04.
						result[n] = result[n - 1] + af * (hP - result[n - 1]);
					} else {
						result[n] = result[n - 1] + af * (lP - result[n - 1]);
					}

					if (fbs != 0) {
						// test for reversal
						if (candle.getLowSeries().values[n] < result[n]) {

							// reversal of a bullish trend
							rev = true;

							// On reversal SAR jumps to the previous trend's extreme, the opposite
							// extreme restarts from this candle, and af resets.
							result[n] = hP;
							lP = candle.getLowSeries().values[n];

							// reset acceleration factor
							af = accelerationStep;
							fbs = 0;
						}

					} else {

						if (candle.getHighSeries().values[n] > result[n]) {
							// reversal of a bearish trend
							rev = true;
							result[n] = lP;
							hP = candle.getHighSeries().values[n];
							// reset acceleration factor
							af = accelerationStep;
							fbs = 1;
						}

					}

					// normal day
					if (!rev) {
						if (fbs != 0) {
							// calculate new high price
							if (candle.getHighSeries().values[n] > hP) {
								// A new high raises af by one step; clamp gets maxAcceleration
								// twice, so af is capped: 0.02, 0.04 up to 0.2.
								hP = candle.getHighSeries().values[n];
								// increase the acceleration factor
								af = clamp(af + accelerationStep,
										maxAcceleration, maxAcceleration);
							}

							// In an uptrend SAR may not rise above either of the two previous
							// lows.
							result[n] = clamp(result[n],
									candle.getLowSeries().values[n - 1],
									candle.getLowSeries().values[n - 2]);

						} else {

							if (candle.getLowSeries().values[n] > lP) {
								lP = candle.getLowSeries().values[n];
								af = clamp(af + accelerationStep,
										maxAcceleration, maxAcceleration);
							}

							// largest of the value and the two previous highs
							double sar = result[n];
							double prevHigh = candle.getHighSeries().values[n - 1];
							double prevHigh2 = candle.getHighSeries().values[n - 2];

							if (!(sar > prevHigh)) {
								sar = prevHigh;
							}

							if (!(prevHigh2 > sar)) {
								prevHigh2 = sar;
							}

							result[n] = prevHigh2;

						}

					}
					n++;
				}

				// The two seed values are not plotted.
				for (n = 2; n < candle.getValueCount(); n++) {
					plotXY(candle.isEmpty(), candle.getLabelStyle().values[n],
							result[n]);
				}

			} finally {
			}
		}
	}
}
