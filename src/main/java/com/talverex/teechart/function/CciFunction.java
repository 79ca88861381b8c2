package com.talverex.teechart.function;

import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.series.CandleSeries2;
import com.talverex.teechart.series.PolarPointSeries;
import com.talverex.teechart.series.SeriesHost;

import java.util.ArrayList;

/**
 * CciFunction implements the Commodity Channel Index technical indicator
 * function. Used to display this function on the desired Series by adding an
 * instance to the current Series. This function requires a single CandleSeries
 * as the Series Source.
 */
public class CciFunction extends BaseFunction {

	/**
	 * Holds (high+low+close)/3 for each candle, indexed like the source. deviationSeries holds the
	 * window averages, shifted back by period3.
	 */
	private PolarPointSeries typicalPrice;
	private WeightedAverageFunction average;
	private PolarPointSeries deviationSeries;

	/**
	 * Scale applied to the spread before dividing. It is 0.015 by default, and zero is treated as
	 * 1.
	 */
	private double factor;

	/**
	 * Rounded copy of getPeriod(), refreshed at each plot. It serves as both the averaging window
	 * and the index offset.
	 */
	private int period3;

	public CciFunction() {
		this((byte) 0);
	}

	private CciFunction(byte b) {
		super((byte) 0);
		this.inverted = true;

		this.autoSize = true;
		setPeriod(20.0);
		this.updating = false;
		this.factor = 0.015;
		this.typicalPrice = new PolarPointSeries((byte) 0);
		this.average = new WeightedAverageFunction();
		this.deviationSeries = new PolarPointSeries((byte) 0);
		this.deviationSeries.setFunction(this.average);
	}

	@Override
	public final void plot(final ArrayList list) {
		if (this.suspended) {
			return;
		}

		final SeriesHost source;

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
			// Empty or non-candle sources leave the output untouched, because it is reset only
			// after a candle source is confirmed.
			if (source instanceof CandleSeries2) {
				getSeries().resetValues();

				// alias for single parameter, period.
				this.period3 = ChartUtils.round(getPeriod());

				// A period below one after rounding produces no points, so the output stays empty.
				if (this.period3 > 0) {

					this.typicalPrice.resetValues();
					this.deviationSeries.resetValues();
					this.average.setPeriod(this.period3);

					this.typicalPrice.beginBatch();
					final int tmpEnd = source.getDefaultClusterCount();
					for (int a = 0; a < tmpEnd; a++) {
						// Example: high 12, low 8 and close 10 give 30 times one third, a typical
						// price of 10.
						final double tmp = (((CandleSeries2) source)
								.getHighSeries().values[a]
								+ ((CandleSeries2) source).getLowSeries().values[a] + ((CandleSeries2) source)
									.getCloseSeries().values[a]) * 0.3333333333333333;
						this.typicalPrice.getIndexByValue(tmp);
					}
					this.typicalPrice.endBatch();

					// Window averages start at index period3, so deviationSeries entry k belongs
					// to source point k+period3. With period 20 the first entry is for point 20.
					final int tmpA = this.period3;
					for (int a = tmpA; a < this.typicalPrice
							.getDefaultClusterCount(); a++) {
						final double tmpAv = this.average.valueAt(
								this.typicalPrice, a - tmpA, a);
						this.deviationSeries.getIndexByValue(tmpAv);
					}

					double tmpFactor = this.factor;
					if (tmpFactor == 0) {
						tmpFactor = 1.0;
					}

					final int tmpB = this.period3;
					// For point a, the numerator is its typical price minus the window average
					// stored at a - period3.
					for (int a = tmpB; a < source.getDefaultClusterCount(); a++) {
						final double numerator = this.typicalPrice
								.getPointStyle().values[a]
								- this.deviationSeries.getPointStyle().values[a
										- this.period3];

						double meanDeviation = 0;
						// The spread adds up the distance of the typical prices from a down to a -
						// period3 (period3+1 values) from that same average. It then divides by
						// period3 and multiplies by the factor.
						for (int m = a; m >= a - this.period3; m--) {
							meanDeviation += Math
									.abs(this.deviationSeries.getPointStyle().values[a
											- this.period3]
											- this.typicalPrice.getPointStyle().values[m]);
						}

						meanDeviation /= this.period3;
						meanDeviation *= tmpFactor;
						// A window of equal prices makes the divisor zero, so double arithmetic
						// yields an infinite or NaN index.
						final double cci = numerator / meanDeviation;
						getSeries().indexOf(source.getLabelStyle().values[a],
								cci);
					}
				}
			}
		}
	}
}
