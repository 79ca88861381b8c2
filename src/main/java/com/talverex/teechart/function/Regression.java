/*
 * Fits a least-squares line or curve to a source range and plots it as two points. accumulateSums
 * gathers the X, Y, XX, YY and XY sums into shared fields. plotPoint turns those sums into a slope
 * and intercept, and computeCorrelation turns them into a correlation coefficient. Each caller
 * reads the sums right after accumulating, since the next call overwrites them. For the
 * logarithmic and exponential types, Y is replaced by ChartUtils.log of Y before summing.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;
import com.talverex.teechart.series.ValueOrder;

import java.util.ArrayList;

/**
 * Regression implements the base Regression function. It calculates linear,
 * logarithmic or exponential regression lines for Series.
 * 
 */
public class Regression extends BaseFunction {

	/**
	 * Selects how Y is transformed and which curve formula is used; it is LINEAR unless changed.
	 */
	private RegressionType type = RegressionType.LINEAR;

	private transient double sumXY, sumX, sumXX, sumYY, sumY;
	
	private transient int pointCount;

	public Regression() {
		this((byte) 0);
	}

	public Regression(byte b) {
		super((byte) 0);
	}

	/**
	 * Evaluates the fitted curve at X value val and adds it to the host series. When
	 * source.isEmpty() is false, the point's X and Y are swapped.
	 */
	private void plotValue(double aSlope, double anInt, final double val,
			final SeriesBase source) {
		double value = 0;
		double tmp1 = val * aSlope + anInt;
		final double tmp2 = val * anInt;

		// For the non-linear types anInt carries the X coefficient, so tmp2 is that coefficient
		// times val. In the logarithmic case a non-positive product plots 0.
		if (this.type == RegressionType.LOGARITHMIC) {
			if (tmp2 <= 0) {
				tmp1 = 0;
			} else {
				tmp1 = aSlope * ChartUtils.log(tmp2);
			}
			value = tmp1;
		} else if (this.type == RegressionType.EXPONENTIAL) {
			tmp1 = ChartUtils.exp(tmp2) * aSlope;
			value = tmp1;
		} else {
			value = tmp1;
		}

		if (source.isEmpty()) {
			getSeries().indexOf(val, value);
		} else {
			getSeries().indexOf(value, val);
		}
	}

	/**
	 * A from of -1 selects the whole series. Fewer than two points returns false and leaves the
	 * sums unchanged.
	 */
	private boolean accumulateSums(final SeriesBase series, int from, int to) {
		if (from == -1) {
			from = 0;
			to = series.getDefaultClusterCount() - 1;
		}

		this.pointCount = to - from + 1;
		final boolean result = this.pointCount > 1;

		if (result) {
			boolean isSeriesSum;

			// Only a linear fit over every point reuses the series' precomputed X and Y totals;
			// other cases add them up in the loop.
			if ((this.type == RegressionType.LINEAR)
					&& (this.pointCount == series.getDefaultClusterCount())) {
				isSeriesSum = true;
			} else {
				isSeriesSum = false;
			}

			if (isSeriesSum) {
				this.sumX = series.getLabelStyle().getSum();
				this.sumY = getValues(series).getSum();
			} else {
				this.sumX = 0;
				this.sumY = 0;
			}

			this.sumXX = 0;
			this.sumYY = 0;
			this.sumXY = 0;

			final ValueList aValues = getValues(series);

			for (int t = from; t <= to; t++) {
				final double tmpVal = series.getLabelStyle().values[t];
				double tmpValY;
				// Non-linear types sum the log of Y, and a non-positive Y counts as 0.
				if (this.type == RegressionType.LINEAR) {
					/* Linear */
					tmpValY = aValues.values[t];
				} else if (aValues.values[t] <= 0) {
					tmpValY = 0;
				} else {
					tmpValY = ChartUtils.log(aValues.values[t]);
				}

				this.sumXY += tmpVal * tmpValY;
				this.sumXX += tmpVal * tmpVal;
				this.sumYY += tmpValY * tmpValY;

				if (!isSeriesSum) {
					this.sumX += tmpVal;
					this.sumY += tmpValY;
				}
			}
		}

		return result;
	}

	/**
	 * The base class yields 0 for any range; RegressionLineFunction overrides valueAt.
	 */
	@Override
	public double valueAt(final SeriesBase series, final int start, final int end) {
		return 0;
	}

	@Override
	public final double combinedValue(final ArrayList list, final int i) {
		return 0;
	}

	@Override
	protected void plotPoint(final SeriesBase source, final double val,
			final int tmpFirst, final int tmpLast) {
		final RegressionResult regr = new RegressionResult(this, (byte) 0);
		regr.valid = this.accumulateSums(source, tmpFirst, tmpLast);

		if (regr.valid) {
			if (this.type == RegressionType.LINEAR) {
				// Linear least squares: slope = (n*Sxy - Sx*Sy)/(n*Sxx - Sx^2). Example:
				// (1,2),(2,4),(3,6) give a denominator of 6, a slope of 2 and an intercept of 0.
				final double tmp = this.pointCount * this.sumXX - this.sumX
						* this.sumX;
				if (tmp != 0) {
					regr.slope = (this.pointCount * this.sumXY - this.sumX
							* this.sumY)
							/ tmp;

					regr.intercept = (this.sumY * this.sumXX - this.sumX
							* this.sumXY)
							/ tmp;
				} else {
					// When all X values are equal the denominator is zero, so a slope of 1 and an
					// intercept of 0 are used instead.
					regr.slope = 1;
					regr.intercept = 0;
				}
			} else {
				// Turns the X and Y sums into means for the log-Y fit. The X coefficient goes into
				// intercept, and the constant term (or its exponential) goes into slope.
				this.sumX /= this.pointCount;
				this.sumY /= this.pointCount;
				final double tmp = this.sumXX - this.pointCount * this.sumX
						* this.sumX;

				if (tmp != 0) {
					regr.intercept = (this.sumXY - this.pointCount * this.sumX
							* this.sumY)
							/ tmp;
				} else {
					regr.intercept = 1;
				}

				if (this.type == RegressionType.LOGARITHMIC) {
					regr.slope = this.sumY - regr.intercept * this.sumX;
				} else {
					regr.slope = ChartUtils.exp(this.sumY - regr.intercept
							* this.sumX);
				}
			}
		}

		if (regr.valid) {
			final ValueList oldOrder = source.getLabelStyle();
			// Unordered X values are plotted at the minimum and maximum X; ordered ones at the
			// range's first and last X.
			if (oldOrder.getOrder() == ValueOrder.NONE) {
				plotValue(regr.slope, regr.intercept, oldOrder.getMinimum(),
						source);
				plotValue(regr.slope, regr.intercept, oldOrder.getMaximum(),
						source);
			} else {
				plotValue(regr.slope, regr.intercept, oldOrder.values[tmpFirst],
						source);
				plotValue(regr.slope, regr.intercept, oldOrder.values[tmpLast],
						source);
			}
		}
	}

	@Override
	protected final void plotSingle(final SeriesBase series,
			final ValueList origin) {
		// Whole-series fit; val is passed as 0 and is not read by plotPoint.
		plotPoint(series, 0, 0, series.getDefaultClusterCount() - 1);
	}

	/**
	 * Pearson correlation from the same sums. It returns 1 when the range has fewer than two
	 * points or either spread is zero. Example: (1,2),(2,4),(3,6) give 4 / sqrt(2 * 8) = 1.
	 */
	protected final double computeCorrelation(final SeriesBase series, final int from,
			final int to) {
		double aResult = 1;
		boolean valid;

		valid = this.accumulateSums(series, from, to);
		if (valid) {
			final double tmpNum = this.sumXY - this.sumX * this.sumY
					/ this.pointCount;

			final double tmpDenom = Math.sqrt((this.sumXX - this.sumX
					* this.sumX / this.pointCount)
					* (this.sumYY - this.sumY * this.sumY / this.pointCount));
			if (tmpDenom != 0) {
				aResult = tmpNum / tmpDenom;
			}
		}

		return aResult;
	}

}
